/*
 * Starts the game once, as jbill.main does, from the folder that holds the images, and checks
 * the jobs that need the running window and the game thread. The tests run in name order: the
 * last one leaves the title for a game.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Rectangle;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class appletShellTest
{

 static jbill game;
 static appletShell shell;

 @BeforeClass
 public static void startGame()
 {
  game = new jbill();
  shell = new appletShell ("JBill v1.1",400,450,false,true,game);
 }

 @AfterClass
 public static void endGame()
 {
  game.destroy();
  shell.dispose();
 }

 static boolean waitFor (BooleanSupplier done, long ms) throws InterruptedException
 {
  long end = System.currentTimeMillis() + ms;
  while (!done.getAsBoolean() && System.currentTimeMillis() < end)
   Thread.sleep (20);
  return done.getAsBoolean();
 }

 static int demoMoves (long ms) throws InterruptedException
 {
  int from = game.demox;
  Thread.sleep (ms);
  return game.demox - from;
 }

 @Test
 public void a_startOpensTheFrameWithTheApplet()
 {
  assertEquals ("JBill v1.1",shell.getTitle());
  assertEquals (400,shell.getWidth());
  assertEquals (450,shell.getHeight());
  assertTrue (shell.isShowing());
  assertSame (shell,game.getParent());
 }

 @Test
 public void b_loadingMeasuresEveryImageAndShowsTheTitle() throws InterruptedException
 {
  // gamemode turns 2 just before findBounds runs.
  assertTrue (waitFor (() -> game.gamemode == 2 && game.imageBounds[39] != null,20000));
  for (int i = 0; i < 40; i++)
   assertEquals (game.imageList[i],new Rectangle (0,0,game.images[i].getWidth(null),
    game.images[i].getHeight(null)),game.imageBounds[i]);
 }

 @Test
 public void c_titleDemoBillMoves() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.gamemode == 2,20000));
  assertNotEquals (0,demoMoves (500));
 }

 @Test
 public void d_iconifyPausesAndDeiconifyResumes() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.gamemode == 2,20000));
  shell.handleEvent (new Event (shell,Event.WINDOW_ICONIFY,null));
  Thread.sleep (200);
  assertEquals (0,demoMoves (500));
  shell.handleEvent (new Event (shell,Event.WINDOW_DEICONIFY,null));
  assertNotEquals (0,demoMoves (500));
 }

 @Test
 public void e_frameKeepsItsSizeAndAPlainMove() throws InterruptedException
 {
  shell.setLocation (30,40);
  shell.handleEvent (new Event (shell,Event.WINDOW_MOVED,null));
  shell.setSize (300,200);
  shell.handleEvent (new Event (shell,Event.WINDOW_MOVED,null));
  assertTrue (waitFor (() -> shell.getBounds().equals (new Rectangle (30,40,400,450)),2000));
 }

 @Test
 public void f_clickOnTitleStartsLevelOne() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.gamemode == 2,20000));
  game.score = 70;
  game.handleEvent (new Event (game,0,Event.MOUSE_DOWN,200,300,0,0));
  assertEquals (3,game.gamemode);
  assertEquals (0,game.score);
  assertTrue (waitFor (() -> game.level == 1,2000));
  Thread.sleep (200);
  assertEquals (5,game.bills.size());
  assertEquals (5,game.comps.size());
  assertEquals (0,game.submode);
 }
}
