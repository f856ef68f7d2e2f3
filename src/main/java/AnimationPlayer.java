/*
 * Plays an AnimationData by index arithmetic over its arrays, keeping all playback state in one
 * int array. setSequence resets to a sequence's first frame; each advance counts one tick and
 * moves on once the step's tick count is reached; step moves the position on a step's first tick;
 * render draws the current step's parts relative to the position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationPlayer implements IndexConstants
{
 //Animation frames and sequences
 private int slots[]=new int[10];
 private short frameRects[];
 private short sequenceRanges[];
 private short sequenceSpans[];
 private short partData[];
 private short header[];
 private Image images[];
 private Image altImages[];

 public AnimationPlayer()
 {
 }
 /**
  * Copies only references, so players built from one AnimationData share its arrays.
  */
 public AnimationPlayer(AnimationData sd)
 {
  this.frameRects=sd.frameRects;
  this.sequenceRanges=sd.sequenceRanges;
  this.sequenceSpans=sd.sequenceSpans;
  this.partData=sd.partData;
  this.header=sd.header;
  this.images=sd.images;
  this.altImages=sd.altImages;
 }
 public void setPosition(int x,int y)
 {
  this.setX(x);this.setY(y);
 }
 public void setSequence(int seq)
 {
  setSequenceIndex(seq);
  short start=this.sequenceRanges[seq*2],end=this.sequenceRanges[seq*2+1];
  setFrameCount(end-start+1);
  setFinished(false);
  setFrame(0);
 }
 /**
  * A negative frame number only sets the finished flag and keeps the current frame.
  */
 public void setFrame(int frameNo)
 {
  if(frameNo<0)
  {
   setFinished(true);
   return;
  }
  setFrameIndex(frameNo);

  setStep(0);
  short frameOffset=sequenceRanges[2*getSequenceIndex()];	 
  // The absolute step is the sequence's first step plus frameNo; for first step 4 and frameNo 2,
  // step 6's span sits at sequenceSpans[12] and [13].
  setPartRange
  (
   sequenceSpans[(frameOffset+frameNo)<<1],
   sequenceSpans[((frameOffset+frameNo)<<1)+1]
  );
  // The step's third value, its tick count, becomes the limit advance compares the tick counter
  // against.
  setPartCount(partData[getPartOffset()+2]);
 }
 public void advance(int loopFrame)
 {
  try
  {
  setStep(getStep()+1);
  if(getStep()<getPartCount())
   return;

  // In a 3-frame sequence, finishing frame 2 gives 3, which wraps to loopFrame; the finished flag
  // is not set here.
  int nextFrame=getFrameIndex()+1;
  if(nextFrame>=getFrameCount())
   nextFrame=loopFrame;
  setFrame(nextFrame);
  }
  catch(Exception e)
  {
   System.out.println("ANU: ERROR IN UPDATE"+e);	  
  }
 }
 public void step(boolean facingLeft,boolean facingUp)
 {
  // Movement applies only on the step's first tick, so a step moves the actor once however long it
  // lasts.
  if(getStep()!=0)
   return;

  int dx=facingLeft?-getDeltaX():getDeltaX();
  int dy=facingUp?-getDeltaY():getDeltaY();
  setX(getX()+dx);
  setY(getY()+dy);
 }
 public void render(Graphics g,int sx,int sy,boolean isLeft)
 {
  int j=getPartOffset()+7;
  boolean isCombined=header[1]==1;

  try
  {
  while(j<getPartEnd())
  {
   int partNo=partData[j++];
   short mode=partData[j++];
   
   int frameNo=partNo*4;
   int tex_x=frameRects[frameNo++];
   short tex_y=frameRects[frameNo++];
   short width=frameRects[frameNo++];
   short height=frameRects[frameNo++];

   // With isLeft, mode 0 becomes 1 and 1 becomes 0.
   int flipping=isLeft?1-mode:mode;
    
   short partDx=partData[j++];
   // Mirroring also reflects the part about the actor's x: offset 10 with width 8 draws at x-18
   // instead of x+10.
   int dx=getX()+(isLeft?-(partDx+width):partDx);
   int dy=getY()+partData[j++];
   
   int dx1=dx-sx;
   int dy1=dy-sy;
   int tex=0;
   if(isCombined)
   {
    tex=partNo;
    tex_x=0;
    tex_y=0;
   }
   else
   {
     // The clip limits drawing to the part's rectangle of the shared image; with mirror width 64,
     // source x 10 and width 8 become 46.
     g.setClip(dx1,dy1,width,height);
     //mirrored parts take their source x from the mirrored image
     if(flipping==1)
      tex_x=(header[0]-tex_x)-width;	   
   }

    drawPart(g,images[tex],altImages[tex],dx1,dy1,tex_x,tex_y,flipping==1);

  }
  }
  catch(Exception e)
  {
   System.out.println("ANU: ERROR IN RENDERING"+e);
  }
 }
 void drawPart(Graphics g,Image image,Image aImage,int dx,int dy,int srcX,int srcY,boolean flip)
 {
  // Shifting the whole image by the source corner puts that corner at the part's screen position,
  // the clip showing only the part.
  if(flip)
   g.drawImage(aImage,dx-srcX,dy-srcY,Graphics.TOP|Graphics.LEFT);
  else
   g.drawImage(image,dx-srcX,dy-srcY,Graphics.TOP|Graphics.LEFT);

 }
 public void setX(int x)
 { 
  // Slots: 0 sequence, 1 frame, 2 frame count, 3 tick, 4 tick limit, 5-6 position, 7-8 step span,
  // 9 finished flag.
  this.slots[5]=x;
 }
 public int getX()
 {
  return this.slots[5];
 }
 public void setY(int y)
 {
  this.slots[6]=y; 
 }
 public int getY()
 {
  return this.slots[6];	 
 }
 private void setStep(int step)
 {
  this.slots[3]=step;
 }
 private int getStep()
 {
  return this.slots[3];	 
 }
 private void setPartCount(int partCount)
 {
  this.slots[4]=partCount;
 }
 private int getPartCount()
 {
  return this.slots[4];	 
 }
 private void setFrameIndex(int frameId)
 {
  this.slots[1]=frameId;
 }
 public int getFrameIndex()
 {
  return this.slots[1];	 
 }
 private void setFrameCount(int frameCount)
 {
  this.slots[2]=frameCount;
 }
 public int getFrameCount()
 {
  return this.slots[2];	 
 }
 public void setFinished(boolean val)
 {
  this.slots[9]=val?1:0;
 }
 public boolean isFinished()
 {
  return this.slots[9]==1;
 }
 private void setSequenceIndex(int val)
 {
  this.slots[0]=val;
 }
 public int getSequenceIndex()
 {
  return this.slots[0];
 }
 private void setPartRange(int start,int end)
 {
  this.slots[7]=start;
  this.slots[8]=end;
 }
 private int getPartOffset()
 {
  return this.slots[7];	 
 }
 private int getPartEnd()
 {
  return this.slots[8];	 
 }
 private int getDeltaX()
 {
  return partData[slots[7]+0];
 }
 private int getDeltaY()
 {
  return partData[slots[7]+1];
 }


}
