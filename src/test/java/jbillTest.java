/*
 * Plays the game's rules without its thread: a tick is one moveBills and one drawScore, as the
 * run loop and paint do them, and clicks and keys go through handleEvent or checkForKill.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import org.junit.Before;
import org.junit.Test;

/**
 * Checks jbill's rules with no window or thread: levelOne builds a fresh level one with hand-set
 * image bounds, and tick stands in for one frame. Helpers read the bills, comps and coses vectors
 * by index, and target also checks that a bill's destination sits 34 right and 7 below a computer,
 * and that findComp maps it back. Tests set params and positions directly, step with tick or
 * checkForKill, and then read params: -2 after a kill, -1 during an attack and for a destroyed
 * computer, -3 while a bill walks off.
 */
public class jbillTest
{

 jbill game;
 /**
  * Off-screen surface that drawScore draws on.
  */
 Graphics g = new BufferedImage (400,425,BufferedImage.TYPE_INT_RGB).getGraphics();

 @Before
 public void levelOne()
 {
  game = new jbill();
  game.setImageList();
  // The bounds findBounds gives the opaque placeholders: bills 24x38, attack frames 58x40.
  for (int i = 1; i < 25; i++)
   game.imageBounds[i] = (i < 7 || i > 19) ? new Rectangle (0,0,24,38) : new Rectangle (0,0,58,40);
  // Gamemode 3 is the one a click on the title sets when a game starts.
  game.gamemode = 3;
  game.makenewlevel();
  game.acquireTarget();
  game.drawScore (g);
 }

 void tick()
 {
  game.moveBills();
  game.drawScore (g);
 }

 jbillobj bill (int i)
 {
  return (jbillobj) game.bills.elementAt (i);
 }

 jbillobj comp (int i)
 {
  return (jbillobj) game.comps.elementAt (i);
 }

 jbillobj logo (int i)
 {
  return (jbillobj) game.coses.elementAt (i);
 }

 /** The computer a bill is aimed at, checked against the +34/+7 target. */
 jbillobj target (jbillobj b)
 {
  jbillobj c = comp (game.findComp (b.destx-34,b.desty-7));
  assertEquals (c.x+34,b.destx);
  assertEquals (c.y+7,b.desty);
  return c;
 }

 /**
  * Truncates bills and boses together so index i still pairs a bill with its saved logo.
  */
 void onlyFirstBills (int n)
 {
  game.bills.setSize (n);
  game.boses.setSize (n);
 }

 @Test
 public void billAttacksSwapsTheLogoAndWalksOff()
 {
  onlyFirstBills (1);
  jbillobj b = bill (0);
  int c = game.findComp (b.destx-34,b.desty-7);
  int image = logo (c).img;
  boolean attacked = false;
  // At most 1000 ticks, stopping once the bill starts walking off; attacked records whether it was
  // ever seen at param -1 on an attack frame from 7 to 19.
  for (int t = 0; t < 1000 && b.param != -3; t++)
  {
   tick();
   attacked |= b.param == -1 && b.img >= 7 && b.img <= 19;
  }
  assertTrue (attacked);
  assertEquals (-1,comp (c).param);
  // The computer's logo becomes image 39, and the bill's boses entry holds the old image, placed
  // at the computer's +4,+4.
  assertEquals (39,logo (c).img);
  assertEquals (image,((jbillobj) game.boses.elementAt (0)).img);
  assertEquals (comp (c).x+4,logo (c).x);
  assertEquals (comp (c).y+4,logo (c).y);
  assertEquals (4,game.compsleft);
  // Once done walking off, the bill is back at param 0 with a live computer as its target.
  for (int t = 0; t < 1000 && b.param == -3; t++)
   tick();
  assertEquals (0,b.param);
  assertEquals (0,target (b).param);
 }

 @Test
 public void clickKillsABillAndEmptyGroundChangesNothing()
 {
  // At level 2 a kill scores 20.
  game.level = 2;
  jbillobj b = bill (0);
  game.handleEvent (new Event (game,0,Event.MOUSE_DOWN,200,399,0,0));
  assertEquals (0,game.score);
  assertEquals (0,b.param);
  game.handleEvent (new Event (game,0,Event.MOUSE_DOWN,b.x+5,b.y+5,0,0));
  assertEquals (20,game.score);
  assertEquals (-2,b.param);
  // Dying frames 20 to 24 show one per tick; two more ticks set destx to -1 while the bill stays
  // on frame 24.
  for (int frame = 20; frame <= 24; frame++)
  {
   tick();
   assertEquals (frame,b.img);
   assertNotEquals (-1,b.destx);
  }
  tick();
  tick();
  assertEquals (-1,b.destx);
  assertEquals (24,b.img);
  assertEquals (-2,b.param);
 }

 @Test
 public void lastComputerDestroyedIsGameOver()
 {
  for (int t = 0; t < 20000 && !game.gameover; t++)
   tick();
  assertTrue (game.gameover);
  assertTrue (game.levelover);
  assertEquals (0,game.compsleft);
 }

 @Test
 public void appletInfoNamesAuthorAndCredits()
 {
  assertEquals ("JBill v1.1 by Alex Sample\nBased on XBill by Jordan Doe and Casey Roe",
   game.getAppletInfo());
 }

 @Test
 public void levelsGrowToTheirCapsWithoutOverlappingComputers()
 {
  // Rows are level, bills, computers, speed; level is set one below because makenewlevel moves to
  // the next level.
  int[][] expected = {{1,5,5,2},{3,8,7,3},{18,30,12,10}};
  for (int[] e : expected)
  {
   game.level = e[0]-1;
   game.makenewlevel();
   assertEquals (e[1],game.bills.size());
   assertEquals (e[2],game.comps.size());
   assertEquals (e[3],bill (0).speed);
   // No two computers may lie within 55 horizontally and 45 vertically of each other.
   for (int i = 0; i < e[2]; i++)
    for (int j = 0; j < i; j++)
     assertFalse (Math.abs (comp (i).x-comp (j).x) <= 55 && Math.abs (comp (i).y-comp (j).y) <= 45);
  }
 }

 @Test
 public void targetsAreFoundBackByFindComp()
 {
  for (int i = 0; i < game.bills.size(); i++)
   assertEquals (game.comps.indexOf (target (bill (i))),game.findComp (bill (i).destx-34,bill (i).desty-7));
  // Even a point off every computer yields an index; -1 comes only from an empty list.
  assertEquals (4,game.findComp (-5,-5));
  game.comps.clear();
  assertEquals (-1,game.findComp (0,0));
 }

 @Test
 public void destroyedComputerAndWalkedOffBillsAreAimedAtLiveComputers()
 {
  for (int i = 1; i < 4; i++)
   comp (i).param = -1;
  game.drawScore (g);
  for (int i = 0; i < 4; i++)
  {
   bill (i).destx = comp (0).x+34;
   bill (i).desty = comp (0).y+7;
  }
  // Bill 1 is dying, 2 walking off, 3 attacking, 4 without a target; all but 4 aim at computer 0,
  // and computer 4 is the only one left alive.
  bill (1).param = -2;
  bill (2).param = -3;
  bill (2).destx = 0;
  bill (3).param = -1;
  bill (4).destx = -1;
  comp (0).param = -1;
  // Live and attacking bills move to computer 4, and attackers drop back to param 0; dying and
  // walking-off bills keep their aim until reTarget.
  game.remTarget (0);
  assertSame (comp (4),target (bill (0)));
  assertSame (comp (4),target (bill (3)));
  assertEquals (0,bill (3).param);
  assertSame (comp (4),target (bill (4)));
  assertEquals (-2,bill (1).param);
  assertEquals (comp (0).x+34,bill (1).destx);
  assertEquals (-3,bill (2).param);
  assertEquals (0,bill (2).destx);
  game.reTarget (bill (2));
  assertEquals (0,bill (2).param);
  assertSame (comp (4),target (bill (2)));
 }

 @Test
 public void aClickKillsOneBillOnceAndRestoresTheLogoOfAnAttack()
 {
  onlyFirstBills (2);
  // The box starts 3,2 into the image, so with the bill at 100,50 a hit needs x 103 to 106 and y
  // 52 to 58; x 102 misses.
  game.imageBounds[1] = new Rectangle (3,2,4,7);
  bill (0).x = bill (1).x = 100;
  bill (0).y = bill (1).y = 50;
  bill (0).img = bill (1).img = 1;
  // Each click kills at most one bill and skips dead ones, so two kills at level one total 20.
  game.checkForKill (102,55);
  assertEquals (0,game.score);
  game.checkForKill (103,55);
  assertEquals (-2,bill (0).param);
  assertEquals (0,bill (1).param);
  game.checkForKill (103,55);
  assertEquals (-2,bill (1).param);
  game.checkForKill (103,55);
  assertEquals (20,game.score);

  onlyFirstBills (1);
  game.acquireTarget();
  jbillobj b = bill (0);
  // Puts the bill on its target with param 0 so its attack begins; by frame 13 the logo has moved
  // to the computer's +34.
  b.param = 0;
  b.x = b.destx;
  b.y = b.desty;
  int c = game.findComp (b.destx-34,b.desty-7);
  for (int t = 0; t < 20 && b.img != 13; t++)
   tick();
  assertEquals (comp (c).x+34,logo (c).x);
  game.checkForKill (b.x+5,b.y+5);
  assertEquals (comp (c).x+4,logo (c).x);
  assertEquals (comp (c).y+4,logo (c).y);
 }

 @Test
 public void findBoundsBoxesTheOpaquePixels()
 {
  // 10x10 image, opaque on x 3 to 6 and y 2 to 8, so the box is 3,2,4,7; totalImages 1 limits
  // findBounds to image 0.
  int pixels[] = new int [100];
  for (int x = 3; x <= 6; x++)
   for (int y = 2; y <= 8; y++)
    pixels[y*10+x] = 0xff000000;
  game.totalImages = 1;
  game.images[0] = Toolkit.getDefaultToolkit().createImage (new MemoryImageSource (10,10,pixels,0,10));
  game.findBounds();
  assertEquals (new Rectangle (3,2,4,7),game.imageBounds[0]);
 }
}
