/*
 * Starts the game once, as jbill.main does, from the folder that holds the images, and checks
 * the jobs that need the running window and the game thread. The tests run in name order: from
 * f on, they play one game from the title.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs one shared jbill applet inside an appletShell frame, built once in startGame and torn down
 * in endGame, so each test starts from whatever state the one before it left. The game thread
 * changes gamemode, level, submode and demox on its own, so the tests poll those fields through
 * waitFor instead of reading them straight after an event. demoMoves turns the title demo into a
 * clock: if demox shifts over an interval, the thread is running, and if it does not, the game is
 * paused.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class appletShellTest
{

 /**
  * Static so the applet and frame outlive each test method and carry state into the next one.
  */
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
  shell.pause = false;
  game.destroy();
  shell.dispose();
 }

 /**
  * Polls every 20 ms until the condition holds or the deadline passes, then checks once more, so a
  * condition that turns true right at the deadline still counts; 2000 ms allows about 100 polls.
  */
 static boolean waitFor (BooleanSupplier done, long ms) throws InterruptedException
 {
  long end = System.currentTimeMillis() + ms;
  while (!done.getAsBoolean() && System.currentTimeMillis() < end)
   Thread.sleep (20);
  return done.getAsBoolean();
 }

 /**
  * Gives the net shift of demox over the interval; 0 means the demo did not advance, though a demo
  * that came back to the same x would read 0 too.
  */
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
  // The applet must be added to the shell frame itself.
  assertSame (shell,game.getParent());
 }

 @Test
 public void b_loadingMeasuresEveryImageAndShowsTheTitle() throws InterruptedException
 {
  // gamemode turns 2 just before findBounds runs.
  assertTrue (waitFor (() -> game.gamemode == 2 && game.imageBounds[39] != null,20000));
  // Each of the 40 bounds must cover its whole image, with the imageList entry as the failure
  // message.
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
 public void d_iconifyOrFocusLossPausesAndReturnResumes() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.gamemode == 2,20000));
  shell.handleEvent (new Event (shell,Event.WINDOW_ICONIFY,null));
  // Gives the game thread time to see the pause before movement is measured.
  Thread.sleep (200);
  assertEquals (0,demoMoves (500));
  shell.handleEvent (new Event (shell,Event.WINDOW_DEICONIFY,null));
  assertNotEquals (0,demoMoves (500));
  assertTrue (waitFor (shell::isActive,2000));
  // Showing a second frame takes activation away from the shell, which should pause the game just
  // as iconifying does.
  Frame other = new Frame();
  other.show();
  assertTrue (waitFor (() -> !shell.isActive(),2000));
  Thread.sleep (200);
  assertEquals (0,demoMoves (500));
  other.dispose();
  // Focusing the applet makes the shell active again, which should resume the demo.
  game.requestFocus();
  assertTrue (waitFor (shell::isActive,2000));
  assertNotEquals (0,demoMoves (500));
 }

 @Test
 public void e_frameKeepsItsSizeAndAPlainMove() throws InterruptedException
 {
  // Without resize set, a move is kept but a new size is reverted to 400x450, so the bounds end as
  // 30,40,400,450.
  shell.setLocation (30,40);
  shell.handleEvent (new Event (shell,Event.WINDOW_MOVED,null));
  shell.setSize (300,200);
  shell.handleEvent (new Event (shell,Event.WINDOW_MOVED,null));
  assertTrue (waitFor (() -> shell.getBounds().equals (new Rectangle (30,40,400,450)),2000));
  Thread.sleep (500);
  // With resize set, the shell keeps the new size.
  shell.resize = true;
  shell.setSize (500,480);
  shell.handleEvent (new Event (shell,Event.WINDOW_MOVED,null));
  Thread.sleep (500);
  assertEquals (new Rectangle (30,40,500,480),shell.getBounds());
 }

 @Test
 public void f_clickOnTitleStartsLevelOne() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.gamemode == 2,20000));
  // A nonzero score shows that starting a game resets it.
  game.score = 70;
  game.handleEvent (new Event (game,0,Event.MOUSE_DOWN,200,300,0,0));
  assertEquals (3,game.gamemode);
  assertEquals (0,game.score);
  assertTrue (waitFor (() -> game.level == 1,2000));
  Thread.sleep (200);
  // Level one has 5 bills and 5 computers.
  assertEquals (5,game.bills.size());
  assertEquals (5,game.comps.size());
  assertEquals (0,game.submode);
 }

 @Test
 public void g_everyBillHitAddsTheBonusAndStartsLevelTwo() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.level == 1 && game.submode == 1,4000));
  for (int i = 0; i < 5; i++)
  {
   jbillobj b = (jbillobj) game.bills.elementAt (i);
   // Bills move between clicks, so each click aims at the bill's current x+5,y+5, up to 100 tries,
   // until its param turns -2.
   for (int t = 0; t < 100 && b.param != -2; t++)
    game.handleEvent (new Event (game,0,Event.MOUSE_DOWN,b.x+5,b.y+5,0,0));
  }
  // Expected score is 50 plus 5 for each computer left; with all 5 left that is 75.
  assertTrue (waitFor (() -> game.submode == 2 && game.score == 50+game.compsleft*5,2000));
  assertTrue (waitFor (() -> game.level == 2,4000));
  assertEquals (7,game.bills.size());
 }

 @Test
 public void h_keyAEndsTheGameForTheTitleDemo() throws InterruptedException
 {
  assertTrue (waitFor (() -> game.submode == 1,4000));
  // Key 'a' returns gamemode to 2 at once, inside handleEvent, and the demo then moves again.
  game.handleEvent (new Event (game,0,Event.KEY_PRESS,0,0,'a',0));
  assertEquals (2,game.gamemode);
  int from = game.demox;
  assertTrue (waitFor (() -> game.demox != from,1000));
  game.handleEvent (new Event (game,0,Event.MOUSE_DOWN,200,300,0,0));
  assertTrue (waitFor (() -> game.level == 1,1000));
 }
}
