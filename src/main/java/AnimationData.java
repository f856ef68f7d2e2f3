/*
 * Loads a binary animation resource into flat short arrays that AnimationPlayer indexes directly:
 * frame source rectangles, per-sequence step ranges, per-step index spans into partData, and
 * partData holding each step's seven values followed by its parts. The constructor reads
 * everything before assigning any field, so a failure while reading leaves the arrays null.
 * readGrid separately loads a 2D short map.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class AnimationData
{
 short frameRects[]; //4 per frame: x,y,w,h
 short sequenceRanges[]; //2 per sequence: first and last step
 short sequenceSpans[]; //2 per step: first and last index in partData
 short partData[]; //per step: 7 step values, then 4 per part
 short header[]; //[0] mirror width, [1] multi-image flag
 
 Image images[];
 Image altImages[];
 
 
 AnimationData()
 {
 }
 public AnimationData(String name,Image image,Image altImage,boolean isMultiImage)
 {
  try
  {
   DataInputStream di=new DataInputStream(this.getClass().getResourceAsStream(name));
   short frames=di.readShort();
   short frCoords[]=new short[frames*4];


   for(int f=0;f<frames;f++)
   {
     short x=di.readShort();
     short y=di.readShort();
     short w=di.readShort();
     short h=di.readShort();
     frCoords[f*4+0]=x;
     frCoords[f*4+1]=y;
     frCoords[f*4+2]=w;
     frCoords[f*4+3]=h;
   }
   
   
   // The sequence count is a single signed byte, unlike the other counts, so at most 127 sequences
   // fit.
   short seqs=di.readByte();
  
   short seqCoords[]=new short[seqs*2];
   for(int seq=0;seq<seqs;seq++)
   {
    short seqStart=di.readShort();
    short seqEnd=di.readShort();
    seqCoords[seq*2]=  seqStart;
    seqCoords[seq*2+1]=seqEnd;
   }
   
   short totSteps=di.readShort();
   short totParts=di.readShort();
   
   short seqSteps[]=new short[totSteps*2];
   // Each step takes 7 header shorts plus 4 per part; two steps with 3 and 1 parts need 7*2+4*4=30
   // shorts, step 0 at indices 0..18 and step 1 at 19..29.
   short stpParts[]=new short[totParts*4+7*totSteps];

   short offset=0;
   for(int step=0;step<totSteps;step++)
   {
    short partCount=(short)di.readByte();
    short dx=di.readShort();
    short dy=di.readShort();
    short stepTicks=(short)di.readByte();
    final short delays=di.readShort();
    short sndPlay=di.readShort();
    short sndStop=di.readShort();
    short stepExtra=di.readShort();
    seqSteps[step*2]=offset;
    stpParts[offset++]=dx;
    stpParts[offset++]=dy;
    stpParts[offset++]=stepTicks;
    stpParts[offset++]=delays;
    stpParts[offset++]=sndPlay;
    stpParts[offset++]=sndStop;
    stpParts[offset++]=stepExtra;

    for(int part=0;part<partCount;part++)
    {
     final short pFrame=di.readShort();
     final short pMode=(short)di.readByte();
     final short pDx=di.readShort();
     final short pDy=di.readShort();
     
     stpParts[offset++]=pFrame;
     stpParts[offset++]=pMode;
     stpParts[offset++]=pDx;
     stpParts[offset++]=pDy;
    }
    // The span end is inclusive: the index of the step's last stored short.
    seqSteps[step*2+1]=(short)(offset-1);
   }
   
   short heightWidth[]=new short[2];
   heightWidth[0]=di.readShort();
   // header[1] records the multi-image choice; render treats 1 as one image per frame.
   heightWidth[1]=(short)(isMultiImage?1:0);
   
   di.close();

   sequenceRanges=seqCoords;
   sequenceSpans=seqSteps;
   partData=stpParts;
   frameRects=frCoords;
   header=heightWidth;    
   initImages(isMultiImage,image,altImage);
   

  }
  catch(Exception e)
  {
   System.out.println("err in reading anu file"+e);	          
  }
 }

 private void initImages(boolean isMultiImage,Image image, Image altImage)
 {
  if(isMultiImage)
  {
   altImages=new Image[this.frameRects.length/4];
   images=new Image[this.frameRects.length/4];

   for(int i=0;i<this.images.length;i++)
   {
    short x=frameRects[4*i+0];
    short y=frameRects[4*i+1];
    short w=frameRects[4*i+2];
    short h=frameRects[4*i+3];
   }
   
  }  
  else
  {
   // With a single image, index 0 serves every frame, the alternate image being used for mirrored
   // drawing.
   images=new Image[1];
   images[0]=image;
   altImages=new Image[1];
   altImages[0]=altImage;	   
  }	 
 }

 /**
  * Reads width and height, then width columns of height shorts, so the result is indexed [x][y];
  * the stream closes even if reading fails.
  */
 public static short[][] readGrid(String rsrc) throws Exception
 {
  DataInputStream di=new DataInputStream(new String().getClass().getResourceAsStream(rsrc));
  try
  {
   short levelWidth=di.readShort();
   short levelHeight=di.readShort();
   short lvlMap[][]=new short[levelWidth][levelHeight];
      
   for(int x=0;x<levelWidth;x++)
    for(int y=0;y<levelHeight;y++)
    {
     lvlMap[x][y]=di.readShort();	        
    }

   return lvlMap;
  }
  finally
  {
   di.close();
  }
 }
 
}
