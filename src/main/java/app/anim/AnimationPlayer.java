package app.anim;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationPlayer implements AnimationConstants {
  private int state[] = new int[10];
  private short frameRects[], frameRanges[], frameOffsets[], itemData[], header[];
  private Image images[];

  
  public AnimationPlayer(){
  }
  
  public AnimationPlayer(AnimationData data) {
	  frameRects = data.frameRects;
	  frameRanges = data.pairs;
	  frameOffsets = data.itemIndex;
	  itemData = data.itemData;
	  header = data.header;
	  images = data.images;
  }


  public void setPosition(int x, int y){
	  setX(x);
	  setY(y);
  }
  
  public void setAnimation(int animation) {
    setAnimation2(animation);
    // Range ends are inclusive, so first 3 and last 5 give a length of 3.
    int length = frameRanges[animation * 2 + 1] - frameRanges[animation * 2];
    setFrameLength(length+1);
    // Turning enabled off marks the animation as running; setFrame with a negative frame turns it
    // on again.
    setEnabled(false);
    setFrame(0);
  }

  public void setFrame(int f) {
	if(f < 0){
		setEnabled(true);
		return;
	}
	
    setCurrentFrame(f);
    setFrameIndex(0);
    // Absolute frame number is the animation's first frame plus f.
    int offset = frameRanges[getAnimation()*2]+f;
    setRange(frameOffsets[(offset)*2],frameOffsets[offset*2+1]);
    // Each frame is shown for this many ticks before nextFrame advances.
    setFrameCount(itemData[getRangeStart()+2]);
  } 
 
  /**
   * loop is the frame to restart from after the last one; a negative value ends the animation
   * through setFrame.
   */
  public void nextFrame(int loop) {
	  try{
		    setFrameIndex(getFrameIndex() + 1);
		    if (getFrameIndex() < getFrameCount() ) 
		    	return;
		    int frame = getCurrentFrame();
		    frame++;
		    if(frame >= getFrameLength()){		
		    	frame = loop;		   
		    }	    
		    setFrame(frame);

	  }catch (Exception e) {			
		  System.out.println("ANU: ERROR IN UPDATE" + e);
	}
  }

  /**
   * Applies the frame's offset only on its first tick, so it is added once per frame.
   */
  public void applyOffset(boolean flipX, boolean flipY) {
	  if (getFrameIndex() !=0) 
		  return;
	  int x = getOffsetX();
	  int y = getOffsetY();
	  if (flipX) 
		  x = -x;
	  if (flipY) 
		  y = -y;
	  setX(getX() + x);
	  setY(getY() + y);
  }
  

  public void render(Graphics g, int px2, int py2, boolean flipX) {
	  // parts start after the 7 header values of the frame
	  int i = getRangeStart() + 7;
	  boolean IF = header[1] == 1;
	  try {
	    // Each part takes 4 values: rect index, flip flag, x offset and y offset. The end offset
	    // is inclusive, but the loop test uses less than.
	    while (i < getRangeEnd()) {
	      short index = itemData[i++];
	      short flipY = itemData[i++];
	      int slabIndex = index * 4;
	      int x = frameRects[slabIndex++];
	      short y = frameRects[slabIndex++];
	      short w = frameRects[slabIndex++];
	      short h = frameRects[slabIndex++];
          if (flipX){
        	  flipY = (short) (1 - flipY);
          }
	      // When mirrored, the part's x offset is negated and its width subtracted so it stays in
	      // the same place.
	      int sx = getX() + (flipX ? -(itemData[i++] + w) : itemData[i++]);
	      int sy = getY() + itemData[i++];
	      	      
	      sx -= px2;
	      sy -= py2;
	      Image in = null;
	      
	      if (IF) {
	    	  in = images[index];
		      x = 0;
              y = 0;
          }else{
	    	  in = images[0];
	    	  g.setClip(sx, sy, w, h);
		      if (flipY == 1) 
			      x = header[0] - x - w;
          }
	      
	      
	      drawPart(g, in, sx, sy, x, y, flipY == 1);
	    }
	  }catch (Exception e) {
	    System.out.println("ANU: ERROR IN RENDERING" + e);
	  }
	}
  
  void drawPart(Graphics g, Image in, int x, int y, int cx, int cy, boolean flipY) {
	  if (flipY)
		  g.drawImage(in, x-cx, y-cy, g.LEFT|g.TOP);
	  else
		  g.drawImage(in, x-cx, y-cy, g.LEFT|g.TOP);
  }

  
  public void setX(int x) {
    state[5] = x;
  }

  public int getX() {
    return state[5];
  }
  
  public void setY(int y) {
    state[6] = y;
  }

  public int getY() {
    return state[6];
  }
  
  private void setFrameIndex(int i) {
    state[3] = i;
  }
  
  private int getFrameIndex() {
    return state[3];
  }
  
  private void setFrameCount(int c) {
    state[4] = c;
  }
  
  private int getFrameCount() {
    return state[4];
  }

  private void setCurrentFrame(int f) {
    state[1] = f;
  }
  
  public int getCurrentFrame() {
    return state[1];
  }
  
  private void setFrameLength(int l) {
    state[2] = l;
  }

  public int getFrameLength() {
    return state[2];
  }
  
  public void setEnabled(boolean loop) {
    state[9] = loop ? 1 : 0;
  }

  public boolean isEnabled() {
    return state[9] == 1;
  }

  private void setAnimation2(int animation) {
    state[0] = animation;
  }
  
  public int getAnimation() {
    return state[0];
  }
  
  private void setRange(int start, int end) {
    state[7] = start;
    state[8] = end;
  }
  
  private int getRangeStart() {
    return state[7];
  }
  
  private int getRangeEnd() {
    return state[8];
  }

  private int getOffsetX(){ 
    int i = getRangeStart();
    return itemData[i+0];
  }
  
  private int getOffsetY(){ 
	    int i = getRangeStart();
	    return itemData[i+1];
	  }
  
}
