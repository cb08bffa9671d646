/*
 * Runs a clicking game applet: bills walk in from the screen edges toward computers, swap each
 * computer's logo for the image they carry, and walk off, while the player clicks them to score.
 * Images load one after another through imageUpdate, which advances gamemode from plain loading
 * text (0) to logo with progress (1) to the title demo (2); a click on the title moves to play
 * (3). After loading, the thread in run drives everything: it builds each level with makenewlevel,
 * assigns targets with acquireTarget, and calls moveBills every 100 ms until drawScore, called
 * while painting, sets levelover or gameover, or the title key leaves play. All drawing goes to
 * the ibuffer back buffer, which paint copies to the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Random;
import java.util.Vector;

// JBill -- A port of XBill

public class jbill extends Applet implements Runnable
{

 /**
  * Indexed like imageList; a jbillobj's img field is an index into this array and into
  * imageBounds.
  */
 Image			images[];		//Cool obvious variables
 /**
  * After the last image it is pushed to totalImages+1, so later ALLBITS callbacks neither count
  * nor load more.
  */
 int			numImagesLoaded;	//Stores the number of images loaded

 int			totalImages;		//Total number of images being loaded
 int			score;
 /**
  * drawGame reads it as 0 for the level banner, 1 for plain play, 2 for the bonus and 3 for the
  * final score; run sets them in that order.
  */
 int			submode;		//Submode used for level, then bonus, then gameover
 String			imageList[];		//A list of all filenames to be loaded
 Rectangle		imageBounds[];		//This stores the bounds of the visible
						//pixels of each image, used to check
						//whether a click hit a bill

 int			gamemode;		//This will be an integer that says what mode the
						//game is supposed to be in, such as logo, gameover...
 boolean		gameover=false;
 boolean		levelover=false;	//We use this as the condition to stop updating bills
 							//So we can do bonus or something
 Thread			game;			//This is the thread that runs our moving bills
 /**
  * drawScore recounts both on every repaint, so remTarget's decrement of compsleft lasts only
  * until the next paint.
  */
 int			billsleft,compsleft;	//Number of bills and computers left

 /**
  * For bills, param 0 means walking or untargeted, -1 attacking a computer, -2 hit, -3 walking
  * off; for computers, 0 is alive and -1 destroyed. A destx of -1 hides an object from drawObj.
  */
 Vector			bills,comps;		//The bills and computers
 /**
  * Index-aligned with comps: entry i is the logo drawn on computer i.
  */
 Vector			coses;			//The operating systems shown on the computers

 /**
  * Index-aligned with bills: image 39 until a bill swaps it with a computer's logo.
  */
 Vector			boses;			//This holds the operating systems
						//the bills carry.

 int			level;			//The level we're on

 /**
  * 400x425: a 400x400 play area plus the 25-pixel score bar drawn from y 400.
  */
 Image			ibuffer;		//Buffer that's drawn on and then copied
						//to the screen
 Graphics		gb;			//This is the graphics context we use to draw
						// on our ibuffer


 int			demox=-30,demod,demof,demoos;
						//Demo variables used for the demo on the
						//intro screen. demox is the x position of the
						//flying bill. Demod is the direction: 0 is to the
						//right, one is to the left-- the bill will fly back
						//and forth -- demof is the position of the
						//flying bill animation, and demoos is the
						//operating system he carries back
						//(images 32 on)
 Random			rand = new Random();	// Our random generator



/**
 * Replaces all four vectors with a fresh layout. Bills start untargeted (destx -1) and their
 * carried images start hidden, so acquireTarget must run before moveBills.
 */
public void makenewlevel ()
{
 jbillobj billtemp, temp;
 int numbills,numoses;

 level++;			//We proceed to the next level

 bills = new Vector();		//Create new vectors...
 comps = new Vector();		//..for level..
 boses = new Vector();		//..begin.
 coses = new Vector();

 // Example: level 1 gives 5 bills and 5 computers, and level 3 gives 8 bills and 7 computers.
 // Computers stop growing at level 8 (12), and bills at level 18, where 31 is capped to 30.
 numbills = (int) (level*1.5 + 4);		//The number of bills varies as a function
 numoses = level+4;				//of the level...
 if (numoses > 12) numoses = 12;		//If we're too high up in levels we limit
 if (numbills > 30) numbills = 30;		//the number of bills and computers we have.

 for (int i = 0; i < numoses; i++)		//We place (using a random number
 {						//function) the comps
  int x,y;					//we start with, and then the bills.

  do						//Ok, we do this loop to check
  {						//whether we're making two comps
   // x falls in 17..316 and y in 22..321.
   x = (int) (rand.nextFloat()*300+17);	//overlap. It'd be too hard if
   y = (int) (rand.nextFloat()*300+22);	//two comps are right on top of
  }while (checkOverlap (x,y));			//each other.

  // A value 0..6 picks a matching pair of images: computer 25+img and logo 32+img.
  int img = (int) (rand.nextFloat()*7); //img is the operating system we're
					//gonna load.

  jbillobj comp = new jbillobj(); //Create a new comp object.

  comp.x = x;			//We put the comp where it
  // destx 1 only marks the object visible, because drawObj skips anything with destx -1.
  comp.destx = 1;		//belongs, with all the info we generated.
  comp.y = y;
  comp.img = 25+img; 
  comp.param = 0;		//This should register the details
  comps.addElement(comp);	//of a computer.

  jbillobj cos = new jbillobj();

  cos.x = x + 4;		//Now we create the operating system
  cos.destx = 1;		//shown on the computer
  cos.y = y + 4;
  cos.img = 32+img;

  coses.addElement(cos);	//And we add it to the vector
 }

 for (int i = 0; i < numbills; i++)
 {
  int yb,space;
  // Bills start on a random row 0..361 and up to 89 pixels off screen, so they arrive staggered.
  yb = (int) (rand.nextFloat ()*362);
  space = (int) (rand.nextFloat ()*90);
  billtemp = new jbillobj();
  billtemp.originy = yb;
  billtemp.y = yb;
  // Speed is pixels per tick: int(2.0)=2 at level 1, int(2.5)=2 at level 2, 3 at level 3.
  billtemp.speed = (int) (1.5+(.5*level));
  billtemp.destx = -1;
  billtemp.desty = -1;
  billtemp.param = 0;
  billtemp.time = 0;


  if (i % 2 == 0)		//cuz i is even, we'll have
  {				//a bill from the left. Otherwise
				//one from the right.
   billtemp.x = -24-space;
   billtemp.originx = -24-space;
   // Even bills start on the left facing right (images 4-6); odd ones start on the right facing
   // left (1-3).
   billtemp.img = 4;
  }
  else
  {
   billtemp.x = 400+space;
   billtemp.originx = 400+space;
   billtemp.img = 1;
  }

  bills.addElement(billtemp);
  // The carried image shares index i with its bill and sits 2 pixels left of and 10 above it.
  // destx -1 keeps it hidden until the bill moves.
  temp = new jbillobj();
  temp.img = 39;
  temp.destx = -1;

  temp.y = billtemp.y - 10;
  temp.x = billtemp.x - 2;

  boses.addElement(temp);
 }
}


/**
 * Each bill aims at the point 34 right of and 7 below a random computer's corner; findComp later
 * undoes that offset to find the computer again. Example: a computer at (100,50) gives the target
 * (134,57).
 */
public void acquireTarget()		//This function assigns a computer
{					//target to all the bills.
 int numcomps;
 int temp;
 int numbills;
 Random r;

 jbillobj bill,comp;

 numcomps = comps.size();
 numbills = bills.size();

 r = new Random ();		//We start the random generator.

 for (int i = 0; i < numbills; i++)
 {
  temp = (int) (numcomps * (r.nextFloat()));

  bill = (jbillobj) bills.elementAt (i);
  comp = (jbillobj) comps.elementAt (temp);
  bill.destx = comp.x+34;
  bill.desty = comp.y+7;
 }
}


/**
 * Counts live computers (param 0) and stops on the (comp+1)-th; if the scan runs out of elements
 * first, the last element checked is used. Example: compsleft 3, comp 1, live computers at indexes
 * 0, 2 and 4 selects index 2.
 */
public void reTarget (jbillobj bill)	// Retarget the bill "bill."
{					//This is called after a bill
 int s;					//that wrecked a computer walked
 int totalcomps;			//off the screen. It'll give him a
 int comp;				//new random target.
 jbillobj comptemp;

 s = 0;
 comptemp = new jbillobj();
 totalcomps = compsleft;
 comp = (int) (totalcomps * (new Random().nextFloat()));
 for (int i = 0; s <= comp; i++)
 {
  if (i >= comps.size ())
  {
   break;
  }
  comptemp = (jbillobj) comps.elementAt (i);
  if (comptemp.param == 0)
   s++;
 }

 bill.destx = comptemp.x+34;
 bill.desty = comptemp.y+7;
 // param 0 sends the bill walking again in moveBills.
 bill.param = 0;
}


/**
 * Lowers compsleft and, while computers remain, puts the given computer's logo back at its corner
 * plus 4. It then sends every bill aimed at that computer, or without a target, to another random
 * computer not marked destroyed.
 */
public void remTarget (int os)		//This is the function that, specified
{					//a computer, will remove it and
  					//retarget all the bills.
 int totalcomps;
 int numbills;
 Random r;
 jbillobj temp,comp;
 int s;
 int num;
 int destx,desty;

 s = 0;
 destx = -1;
 desty = -1;

 num = -1;
 // The labeled block runs once; break forever leaves it when no computer is left, so no bill is
 // retargeted then.
 forever:
 {
  compsleft--;
  totalcomps = compsleft;

  if (totalcomps > 0)
  {
   numbills = bills.size();
   r = new Random();
   comp = new jbillobj();

   // With os -1, destx and desty stay -1, so only untargeted bills match below.
   if (os != -1)
   {
    comp = (jbillobj) comps.elementAt(os);
    temp = (jbillobj) coses.elementAt(os);
    temp.x = comp.x+4;
    temp.y = comp.y+4;
    destx = comp.x+34;
    desty = comp.y+7;
   }
   for (int i = 0; i < numbills; i++) //Retarget the bills that have no target
   {					//or were heading to this computer.
    temp = (jbillobj) bills.elementAt (i);
    if ((temp.destx == -1 && temp.param == 0) || //If the bill isn't evaluated
	((temp.destx == destx || temp.destx == 0)  && //If he is having duda
	(temp.desty == desty)))			//with that comp
    {
     // Bills being hit or walking off keep their state; a walker gets its new target from reTarget
     // when it leaves the screen.
     if (temp.param == -2 || temp.param == -3)
      continue;

     num = (int) (totalcomps * (r.nextFloat ()));
     s = 0;

     // Takes the (num+1)-th computer whose param isn't -1, or the last one when fewer exist.
     for (int j = 0; s <= num && j < comps.size(); j++)
     {
      comp = (jbillobj) comps.elementAt (j);
      if (comp.param != -1)
       s++;
     }

     temp.param = 0;
     temp.destx = comp.x+34;
     temp.desty = comp.y+7;
    }

   }
  }
  else
  {
   break forever;
  }

 }
}


/**
 * Finds a computer by its exact corner, which callers rebuild as destx-34 and desty-7. When
 * nothing matches, it returns the last index, which is -1 for an empty vector.
 */
public int findComp (int x, int y)
{
 jbillobj comp;
 int size;

 size = comps.size();

 for (int i = 0; i < size; i++)
 {
  comp = (jbillobj) comps.elementAt (i);
  if (x == comp.x && y == comp.y)
  {
   return i;
  }
 }

 return size - 1;
}


/**
 * Besides drawing the bar, this recounts billsleft and compsleft and raises levelover and
 * gameover, which the run loop polls; painting is therefore what ends a level.
 */
public void drawScore (Graphics g)
{
 int dead,deadB,travB;
 travB = 0;

  jbillobj temp;

  g.setColor (Color.black);
  g.fillRect (0,400,400,25);

  dead = 0;
  deadB = 0;

  int numBills = bills.size();

  for (int i=0; i < numBills; i++)
  {
   temp = (jbillobj) bills.elementAt (i);

   if (temp.destx == -1 && temp.param == 0)
    dead++;

   if (temp.param == -2)
    deadB++;
  }

  // Example: 8 bills, 3 of them hit and none untargeted, show "Bills: 0/3/5" and give billsleft 5.
  // The level ends once every bill has param -2.
  travB = numBills - dead - deadB;

  billsleft = dead + travB;

  if (billsleft == 0)
   levelover = true;

  g.setColor (Color.white);

  FontMetrics f = getFontMetrics (g.getFont());

  String s = new String ("Bills: " + dead + "/" + deadB + "/" + travB);

  // The bar is split into three 133-pixel columns, and each string is centered in its column.
  g.drawString (s,(133-f.stringWidth (s))/2,413);
  int compdead = 0;

  dead = 0;

  int numComps = comps.size();

  for (int i=0; i < numComps; i++)
  {
   temp = (jbillobj) comps.elementAt (i);
   // Any nonzero param counts as a destroyed computer; moveBills marks them -1.
   if (temp.param != 0)
    compdead++;
   else
    dead++;
  }
  compsleft = dead;

  if (compsleft == 0)
  {
   levelover = true;
   gameover = true;
  }

  s = new String ("Computers: " + compsleft + "/" + compdead);

  g.drawString (s,(133-f.stringWidth (s))/2+133,413);

  s = new String ("Score: " + this.score);

  g.drawString (s, (133-f.stringWidth (s))/2+133*2, 413);
}



/**
 * Advances every bill one tick according to its param and keeps its carried image beside it. Bills
 * with destx -1, whether untargeted or finished dying, are skipped entirely.
 */
public void moveBills()
{
 int i, size,b;
 jbillobj temp,temp2,temp3,temp4;
 size = bills.size();

 for (i = 0; i < size; i++)
 {
  temp = (jbillobj) bills.elementAt(i);
  temp2 = (jbillobj) boses.elementAt(i);

  if (temp.destx != -1)
  {
   // Reaching the exact target makes the -1 branch below run in this same tick.
   if ((temp.x == temp.destx) && (temp.y == temp.desty) && temp.param == 0)
   {
    temp.param = -1;
   }

  if (temp.param == 0)
  {
   // Each of the speed steps moves at most one pixel per axis, so paths run at 45 degrees until
   // one coordinate matches.
   for (int j=0;j<temp.speed;j++)
   {
    if (temp.x < temp.destx)
     temp.x++;
    if (temp.x > temp.destx)
     temp.x--;
    if (temp.y > temp.desty)
     temp.y--;
    if (temp.y < temp.desty)
     temp.y++;
   }

   // Maps the frame to the same phase in the set for the current direction (4-6 right, 1-3 left),
   // then steps it. With the wrap below, a left walker alternates 2,3 and a right walker 5,6.
   // Example: img 3 maps to 3, steps to 4, and wraps to 2.
   if (temp.x < temp.destx)
    temp.img = ((temp.img-1)%3)+3+1;
   else
    temp.img = ((temp.img-1)%3)+1;

   temp.img++;

   if (temp.img == 4 || temp.img == 7)
    temp.img -=2;

   temp2.x = temp.x-2;
   temp2.y = temp.y-10;
   temp2.destx = 1;
  }
  else if (temp.param == -1)
  {
   // Both lookups undo the +34/+7 target offset to get this computer's index.
   temp4 = (jbillobj) coses.elementAt (findComp (temp.destx-34,temp.desty-7));
   temp3 = (jbillobj) comps.elementAt (findComp (temp.destx-34,temp.desty-7));
   // Frames 7-19 are drawn from the computer's corner, so the bill is shifted back by 34 and 2.
   // Example: a target of (134,57) puts it at (100,55).
   if (temp.img < 7)
   {
    temp.img = 7;
    temp.x -= 34;
    temp.y -= 2;
   }
   else if (temp.img == 19)
   {
    // Frame 19 ends the attack: the bill starts walking off, its computer is marked destroyed, and
    // x += 34 restores the walking position before remTarget retargets the other bills.
    temp.param = -3;
    temp3.param = -1;
    temp.destx = 0;
    temp.x += 34;
    //Mark the associated computer as destroyed.
    remTarget (findComp (temp3.x, temp3.y));
   }
   else
   {
    temp.img++;
   }

   // Frames 13-17 move the computer's logo 30 pixels aside, swap it at frame 14 with the bill's
   // carried image, and then bring the new image back in two 15-pixel steps.
   if (temp.img == 13)
    temp4.x += 30;

   if (temp.img == 14)
   {
    b = temp4.img;
    temp4.img = temp2.img;
    temp2.img = b;
   }

   if (temp.img == 16)
   {
    temp4.x -= 15;
   }
   if (temp.img == 17)
   {
    temp4.x -= 15;
   }
  }
  else if (temp.param == -2)
  {
   temp2.destx = -1;
   // Hit bills play frames 20-24 once, and then destx -1 hides them. param stays -2, so drawScore
   // still counts them as hit.
   if (temp.img < 20)
    temp.img = 20;
   else if (temp.img == 24)
   {
    temp.destx = -1;
   }
   else
   {
    temp.img++;
   }
  }
  else if (temp.param == -3)
  {
   // Walks toward the nearer edge: right when past x 200, cycling frames 4-6, otherwise left,
   // cycling 1-3. Example: leaving from frame 19 at x 134 gives frame 20, which wraps to 1.
   if (temp.x > -30 && temp.x < 405)
   {
    if (temp.x > 200)
    {
     temp.x += temp.speed;
     temp2.x = temp.x-2;
     temp.img++;
     if (temp.img > 6)
      temp.img = 3+1;
    }
    else
    {
     temp.img++;
     if (temp.img > 3)
      temp.img = 1;
     temp.x -= temp.speed;
     temp2.x = temp.x-2;
    }
   }
   else
   {
    // Once off screen, the frame set is flipped so the bill walks back in facing the other way,
    // reTarget picks a live computer, and the carried image reverts to 39 and is hidden.
    if (temp.img > 3)
     temp.img = 1;
    else
     temp.img = 3+1;
    temp.destx = -1;
    temp.param = 0;
    reTarget (temp);
    temp2.img = 39;
    temp2.destx = -1;
   }
  }
 }
 }
}



/**
 * Moves the click into the sprite's own coordinates and tests it against the opaque-pixel box that
 * findBounds stored for the current frame. Example: a click at (110,60) on a bill at (100,50)
 * tests (10,10).
 */
public boolean collide (int x, int y, jbillobj src)
{
 x-=src.x;
 y-=src.y;

 return imageBounds[src.img].inside (x,y);
}



/**
 * Kills at most one bill per click: the first in vector order whose current frame covers the point
 * and that isn't already hit. Each kill scores 10 times the level.
 */
public void checkForKill (int x, int y)
{
 jbillobj temp,temp2;
 int numbills;

 numbills = bills.size();

 for (int i = 0; i < numbills; i++)
 {
  temp = (jbillobj) bills.elementAt (i);
  if (collide (x,y,temp) && temp.param != -2)
  {
   // A bill hit during its attack leaves the logo at its computer's corner plus 4, since destx-30
   // and desty-3 equal that point.
   if (temp.param == -1)
   {
    temp2 = (jbillobj) coses.elementAt (findComp (temp.destx-34,temp.desty-7));
    temp2.x = temp.destx-30;
    temp2.y = temp.desty-3;
   }
   temp.param = -2;
   this.score += 10 * this.level;
   // Setting destx to 0 instead of -1 keeps moveBills animating the bill and drawObj drawing it
   // until frame 24.
   temp.destx = 0;
   temp.desty = 0;
   return;
  }
 }
}



/**
 * True when any placed computer lies within 55 pixels horizontally and 45 vertically. Example:
 * with one computer at (100,100), (150,140) overlaps but (160,100) does not.
 */
public boolean checkOverlap (int x, int y)
{
 int size;
 jbillobj temp;
 boolean overlap;

 overlap = false;

 size = comps.size();

 for (int i = 0; i < size; i++)
 {
  temp = (jbillobj) comps.elementAt (i);
  overlap = overlap || ((temp.x-x) <= 55 && (temp.x-x) >= -55) &&
	((temp.y-y) <= 45 && (temp.y-y) >= -45);
 }

 return overlap;
}



/**
 * A NullPointerException from one object is ignored, so the remaining objects still draw.
 */
public void drawObj (Vector v, Graphics g)
{
 int size;
 jbillobj temp;

 size = v.size();

 for (int i = 0; i<size; i++)
 {
  temp = (jbillobj) v.elementAt (i);
  if (temp.destx == -1)			//Not painting hidden things
   continue;
  try
  {
   g.drawImage (images[temp.img],temp.x,temp.y,this);
  }
  catch (NullPointerException ne)
  {

  }
 }
}



/**
 * Fixes the image indexes the rest of the code relies on: 0 logo, 1-3 walking left, 4-6 walking
 * right, 7-19 attack, 20-24 hit, 25-31 computers, 32-38 matching logos, 39 the image bills carry.
 */
public void setImageList()
{
 totalImages = 40;

 imageList = new String [totalImages];
 images = new Image [totalImages];
 imageBounds = new Rectangle [totalImages];

 imageList[0] = "logo.gif";
 imageList[1] = "billl_0.gif";
 imageList[2] = "billl_1.gif";
 imageList[3] = "billl_2.gif";
 imageList[4] = "billr_0.gif";
 imageList[5] = "billr_1.gif";
 imageList[6] = "billr_2.gif";
 imageList[7] = "billa_0.gif";
 imageList[8] = "billa_1.gif";
 imageList[9] = "billa_2.gif";
 imageList[10] = "billa_3.gif";
 imageList[11] = "billa_4.gif";
 imageList[12] = "billa_5.gif";
 imageList[13] = "billa_6.gif";
 imageList[14] = "billa_7.gif";
 imageList[15] = "billa_8.gif";
 imageList[16] = "billa_9.gif";
 imageList[17] = "billa_10.gif";
 imageList[18] = "billa_11.gif";
 imageList[19] = "billa_12.gif";
 imageList[20] = "billd_0.gif";
 imageList[21] = "billd_1.gif";
 imageList[22] = "billd_2.gif";
 imageList[23] = "billd_3.gif";
 imageList[24] = "billd_4.gif";
 imageList[25] = "bsdcpu.gif";
 imageList[26] = "maccpu.gif";
 imageList[27] = "os2cpu.gif";
 imageList[28] = "sgicpu.gif";
 imageList[29] = "suncpu.gif";
 imageList[30] = "linuxcpu.gif";
 imageList[31] = "nextcpu.gif";
 imageList[32] = "bsd.gif";
 imageList[33] = "apple.gif";
 imageList[34] = "os2.gif";
 imageList[35] = "sgi.gif";
 imageList[36] = "sun.gif";
 imageList[37] = "linux.gif";
 imageList[38] = "next.gif";
 imageList[39] = "wingdows.gif";
}



public void findBounds()		//Finds the rectangle around the
{					//non-transparent pixels of each image
 // Runs once every image is complete. An image whose pixels can't all be grabbed gets its full
 // size as bounds, and a pixel value of 0 counts as empty.
 for (int i = 0; i<totalImages; i++)
 {
  int h = images[i].getHeight(this);
  int w = images[i].getWidth (this);
  int pixels[] = new int [h*w];

  PixelGrabber pg = new PixelGrabber (images[i],0,0,w,h,pixels,0,w);
  try
  {
   pg.grabPixels();
  }
  catch (InterruptedException ie)
  {

  }

  if ((pg.status() & ImageObserver.ALLBITS) == 0)
  {
   imageBounds[i] = new Rectangle(0,0,w,h);
  }
  else
  {
   int x1,y1,x2,y2;

   x1 = x2 = y1 = y2 = 0;

   int loc = 0;

   // Row-major scans from both ends give the first and last rows that hold a nonzero pixel.
   while (pixels[loc] == 0 && loc < w*h-1)
    loc++;

   y1 = loc/w;

   loc = w*h-1;

   while (pixels[loc] == 0 && loc > 0)
    loc--;

   y2 = loc/w;

   loc = 0;

   // Column-major scan: adding w moves down a column, and wrapping past the bottom lands in row 0,
   // where +1 steps to the next column. Example with w 3, h 2: 0, 3, then 1.
   while (pixels[loc] == 0 && loc < w*h-1)
   {
    loc = (loc+w)%(w*h);
    if (loc < w)
     loc++;
   }

   x1 = loc%w;

   loc = w*h-1;

   // The same walk run backwards: from the top row, it steps to the previous column's bottom.
   // Example with w 3, h 2: 5, 2, then 4.
   while (pixels[loc] == 0 && loc > 0)
   {
    if (loc < w)
     loc--;
    loc = (loc-w+w*h)%(w*h);
   }

   x2 = loc%w;

   // Example: a 10x10 image opaque only in columns 3-6 of rows 2-8 gives Rectangle(3,2,4,7).
   imageBounds[i] = new Rectangle (x1,y1,x2-x1+1,y2-y1+1);
  }
 }
}



/**
 * Drives the load chain: each completed image bumps the count, the logo's completion switches to
 * mode 1, and the last image moves to mode 2 after findBounds has measured every image. The game
 * thread waits for that mode.
 */
public boolean imageUpdate (Image i, int flags, int x, int y, int w, int h)
{
 if ((flags & ImageObserver.ALLBITS) != 0 && numImagesLoaded < this.totalImages)
 {
  numImagesLoaded++;
  this.repaint();
 }
 if (numImagesLoaded == 1 && gamemode == 0)
 {
  gamemode++;
  this.repaint();
 }
 if (numImagesLoaded == totalImages && gamemode == 1)
 {
  // Pushing the count past totalImages stops both ALLBITS checks from counting or loading again.
  numImagesLoaded++;
  gamemode++;
  findBounds();
  this.repaint();
 }
 if ((flags & ImageObserver.ALLBITS) != 0 && numImagesLoaded < totalImages)
 {
  // The next index equals the number already finished.
  this.loadImage (numImagesLoaded);
 }

 return true;
}


public void loadImages()
{
 loadImage (0);		//Load the first image!!
 			//imageUpdate loads the next one
			//when each image is done.
}



/**
 * The image is fetched relative to the code base; if that lookup throws NullPointerException, it
 * is fetched by plain file name through the default toolkit. prepareImage starts loading it with
 * this applet already registered as observer, so imageUpdate is called as data arrives.
 */
public void loadImage (int NumberOfImageToLoad)
{
 try
 {
  images[NumberOfImageToLoad] = this.getImage (this.getCodeBase(),imageList[NumberOfImageToLoad]);
 }
 catch (NullPointerException ne)
 {
  images [NumberOfImageToLoad] = Toolkit.getDefaultToolkit().getImage (imageList[NumberOfImageToLoad]);

 }

 prepareImage (images[NumberOfImageToLoad],this);
}


/**
 * The list must be filled before loadImages starts. The game thread starts early but idles in run
 * until loading reaches gamemode 2.
 */
public void init() 
{
 super.init();
 ibuffer = this.createImage (400,425);
 gb = ibuffer.getGraphics();
 game = new Thread (this);
 game.start();

 setImageList();
 this.repaint();
 loadImages();
}


/**
 * Passes a new jbill, a title, a 400x450 size and two flags to appletShell.
 */
public static void main (String args[])
{
 new appletShell ("JBill v1.1",400,450,false,true,new jbill());
}

/**
 * start resumes and stop suspends the game thread, so it pauses along with the applet.
 */
public void start() 
{
 game.resume();
}


public void stop()
{
 game.suspend();
}


public void destroy()
{
 game.stop();
 game = null;
}


/**
 * Clears the back buffer instead of the screen; paint then copies the whole buffer, so the visible
 * area is never blanked between frames.
 */
public void update (Graphics g)
{
 gb.setColor (this.getBackground());
 gb.fillRect (0,0,400,425);
 paint (g);
}



/**
 * Draws the current gamemode's screen into gb: 0 loading text, 1 logo with progress, 2 title with
 * demo, 3 the game. The buffer is then copied at (0,0).
 */
public void paint (Graphics g) 
{
 super.paint (g);

 if (gamemode == 0)
 {
  drawPlainLoad (gb);
 }

 if (gamemode == 1)
 {
  drawLogoLoad (gb);
 }

 if (gamemode == 2)
  drawLogoGame (gb);

 if (gamemode == 3)
 {
  drawGame (gb);
 }

 g.drawImage (ibuffer,0,0,this);
}


public void drawPlainLoad (Graphics g)			//This will show a window
{							//that says how many images
 g.setColor (Color.black);				//have been loaded so far.
							//Starts out saying Loading
							//... and ends indicating only
							//the logo.

 FontMetrics f = getFontMetrics (g.getFont());
 // Mode 0 lasts only until the logo completes, so the count shown is fixed at 0.
 String s = new String ("Loading Images. " + "0" + " of " + totalImages + " loaded.");
 g.drawString (s,(400-f.stringWidth(s))/2,200);

 s = "JBill v1.1";
 g.drawString (s,(400-f.stringWidth (s))/2,170);
}


public void drawLogoLoad (Graphics g)
{
 int x,y;

 // Centers the logo in the 400x425 buffer; the progress text sits 15 pixels below it.
 x = (400-images[0].getWidth(this))/2;
 y = (425-images[0].getHeight(this))/2;

 try
 {
  g.drawImage (images[0],x,y,this);
 }
 catch (NullPointerException npe)
 {

 }

 g.setColor (Color.black);

 FontMetrics f = getFontMetrics (g.getFont());

 String s = new String ("Loading Images. " + numImagesLoaded + " of " + totalImages + " loaded.");

 g.drawString (s,(400-f.stringWidth(s))/2,y+15+images[0].getHeight(this));
}


public void drawLogoGame (Graphics g)
{
 int x,y;

 x = (400-images[0].getWidth(this))/2;
 y = (375-images[0].getHeight(this))/2;

 // demod 1 flies left along y 50 carrying logo 32+demoos; demod 0 walks right along the bottom
 // carrying image 39. Both use demof as the frame offset.
 if (demod == 1)
 {
  g.drawImage (images[32+demoos],demox-2,40,this);
  g.drawImage (images[1+demof],demox,50,this);
 }
 else
 {
  g.drawImage (images[39],demox-2,365-images[1].getHeight(this),this);
  g.drawImage (images[4+demof],demox,375-images[1].getHeight(this),this);
 }
 g.drawImage (images[0],x,y,this);

 g.setColor (Color.black);

 FontMetrics f = getFontMetrics (g.getFont());
 String s = new String ("Written by Alex Sample (asample@mail.example)");
 g.drawString (s,(400-f.stringWidth (s))/2,y+15+images[0].getHeight(this));

 s = new String ("Based on xBill by Jordan Doe and Casey Roe");
 g.drawString (s,(400-f.stringWidth (s))/2,y+40+images[0].getHeight(this));

 s = new String ("CLICK to start.");
 g.drawString (s,(400-f.stringWidth (s))/2,y+70+images[0].getHeight(this));
}


/**
 * Layer order puts computers first, then their logos, then carried images, with bills on top. The
 * drawScore call at the end also updates the end-of-level flags.
 */
public void drawGame (Graphics g)
{
 drawObj (comps,g);
 drawObj (coses,g);
 drawObj (boses,g);
 drawObj (bills,g);

 FontMetrics f = getFontMetrics (g.getFont());

 String s;
 g.setColor (Color.black);

 if (submode == 0)
 {
  g.setColor (Color.black);
  g.fillRect (0,187,400,26);
  g.setColor (Color.white);
  s = new String ("Level " + this.level);
  g.drawString (s, (400-f.stringWidth (s))/2, 200);
 }

 if (submode == 2)
 {
  g.setColor (Color.black);
  g.fillRect (0,187,400,26);
  g.setColor (Color.white);
  // Example: 3 computers left at level 2 give a bonus of 30; run adds it to the score.
  s = new String ("Bonus " + (compsleft*5*level));

  g.drawString (s, (400-f.stringWidth (s))/2, 200);
 }

 if (submode == 3)
 {
  g.setColor (Color.black);
  g.fillRect (0,187,400,26);
  g.setColor (Color.white);
  s = new String ("Final Score: " + score);
  g.drawString (s, (400-f.stringWidth (s))/2, 200);
 }

 drawScore (g);

}


/**
 * Polls every 200 ms until loading reaches gamemode 2, then loops forever, running a full game
 * when gamemode is 3 and the title demo otherwise.
 */
public void run()
{
 while (gamemode < 2)
 {
  try
  {
   Thread.sleep (200);
  }
  catch (InterruptedException ie)
  {
  }
 }

 while (true)
 {
  if (gamemode != 2)
  {
   this.gameover = false;
   level = 0;
   // Each level shows its banner for 2 s, runs 100 ms ticks of moveBills until drawScore sets
   // levelover, and shows the bonus for 2 s. Levels repeat until one ends with no computers left,
   // or until the title key sets gamemode 2, which ends the game at once.
   do
   {
    makenewlevel();
    this.submode = 0;
    this.repaint();

    try
    {
     Thread.sleep (2000);
    }
    catch (InterruptedException ie)
    {
    }

    this.levelover = false;
    this.submode++;
    acquireTarget();
    do
    {
     try
     {
      moveBills();
      this.repaint();
      Thread.sleep (100);
     }catch (InterruptedException ie)
     {
     }
    }while (!this.levelover && this.gamemode == 3);
    this.submode++;
    score += compsleft*5*level;
    this.repaint();
    try
    {
     if (this.gamemode == 3) Thread.sleep (2000);
    }
    catch (InterruptedException ie)
    {
    }
   }while (!this.gameover && this.gamemode == 3);
   // submode 3 shows the final score for 4 s before returning to the title.
   this.submode++;
   this.repaint();
   try
   {
    if (this.gamemode == 3) Thread.sleep (4000);
   }
   catch (InterruptedException ie)
   {
   }
   this.gamemode = 2;
  }
  else
  {
   // The demo moves 4 pixels per tick and turns at x 405 and -30; each return to the left picks
   // the next of the seven logos.
   if (demod == 0)
    demox+=4;
   else
    demox-=4;
   demof = (demof+1)%3;

   if (demod == 0)
    if (demox >= 405)
     demod = 1;

   if (demod == 1)
    if (demox <= -30)
    {
     demod = 0;
     demoos = (demoos+1)%7;
    }

   this.repaint();
   try
   {
    Thread.sleep (100);
   }
   catch (InterruptedException ie)
   {

   }
  }
 }
}

public String getAppletInfo () 
{
 return "JBill v1.1 by Alex Sample\n" +
	"Based on XBill by Jordan Doe and Casey Roe";
}

/**
 * A click on the title starts a game at score 0, which run picks up through gamemode 3; clicks
 * during play try to kill a bill. Key codes 97 or 65 during play end the game for the title.
 * Every event is reported as handled.
 */
public boolean handleEvent (Event evt)
{
 if (evt.id == Event.KEY_PRESS && (evt.key == 97 || evt.key == 65))
 {
  if (this.gamemode == 3)
   this.gamemode = 2;
 }
 if (evt.id == Event.KEY_PRESS && evt.key == 17)
 {
  if (evt.controlDown())
  {
   System.exit (0);
   this.gamemode = 2;
  }
 }
 if (this.gamemode == 2 && evt.id == Event.MOUSE_DOWN)
 {
  this.gamemode++;
  score = 0;
  return true;
 }
 if (this.gamemode == 3 && evt.id == Event.MOUSE_DOWN)
 {
  checkForKill (evt.x, evt.y);
 }
 return true;
}

}
