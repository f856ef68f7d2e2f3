/*
 * Plays one animation from AnimationData, sharing its arrays and keeping all mutable playback
 * values in a single int state array indexed by the STATE_ constants. setAnimation picks an
 * animation and calls setFrame, which looks up the frame's range in item data. nextFrame then
 * counts ticks and advances frames, applyOffset moves the position by the frame's offset, and
 * render draws each part relative to a camera point.
 */
package app.anim;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationPlayer implements AnimationConstants {
  private int state[] = new int[STATE_SIZE];
  private short frameRects[], frameRanges[], frameOffsets[], itemData[], header[];
  private Image images[];

  
  public AnimationPlayer(){
  }
  
  public AnimationPlayer(AnimationData data) {
	  frameRects = data.frameRects;
	  frameRanges = data.frameRanges;
	  frameOffsets = data.frameOffsets;
	  itemData = data.itemData;
	  header = data.header;
	  images = data.images;
  }


  public void setPosition(int x, int y){
	  setX(x);
	  setY(y);
  }
  
  public void setAnimation(int animation) {
    setAnimationIndex(animation);
    // Pairs are inclusive, so a pair (3, 6) gives 6 - 3 + 1 = 4 frames.
    int length = frameRanges[animation * 2 + 1] - frameRanges[animation * 2];
    setFrameLength(length+1);
    setEnabled(false);
    setFrame(0);
  }

  public void setFrame(int f) {
	// A negative frame leaves the current frame unchanged and only sets the enabled flag, so
	// passing -1 as loop to nextFrame holds the last frame and raises that flag.
	if(f < 0){
		setEnabled(true);
		return;
	}
	
    setCurrentFrame(f);
    setFrameIndex(0);
    // Frame numbers in frameRanges are global, so frame f of an animation starting at 3 uses
    // frameOffsets entries (3+f)*2 and (3+f)*2+1.
    int offset = frameRanges[getAnimation()*2]+f;
    setRange(frameOffsets[(offset)*2],frameOffsets[offset*2+1]);
    setFrameCount(itemData[getRangeStart()+ITEM_FRAME_COUNT]);
  } 
 
  public void nextFrame(int loop) {
	  try{
		    // The frame header's frame count is how many calls a frame stays on; with a count of 3
		    // the third call moves on.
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

  public void applyOffset(boolean flipX, boolean flipY) {
	  // Only applies on the first tick of a frame, so each frame's offset is added once even if
	  // this is called every tick.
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
	  int i = getRangeStart() + ITEM_HEADER_SIZE;
	  boolean multiImage = header[HEADER_MULTI_IMAGE] == 1;
	  try {
	    while (i < getRangeEnd()) {
	      short index = itemData[i++];
	      short flipY = itemData[i++];
	      int slabIndex = index * 4;
	      int x = frameRects[slabIndex++];
	      short y = frameRects[slabIndex++];
	      short w = frameRects[slabIndex++];
	      short h = frameRects[slabIndex++];
          // Mirroring horizontally also inverts the part's own flip flag.
          if (flipX){
        	  flipY = (short) (1 - flipY);
          }
	      // A mirrored part is placed on the other side of the origin: offset 5 and width 10 put
	      // it at X - 15.
	      int sx = getX() + (flipX ? -(itemData[i++] + w) : itemData[i++]);
	      int sy = getY() + itemData[i++];
	      	      
	      sx -= px2;
	      sy -= py2;
	      Image in = null;
	      
	      if (multiImage) {
	    	  in = images[index];
		      x = 0;
              y = 0;
          }else{
	    	  in = images[0];
	    	  // With one shared image the clip limits drawing to the part's rectangle, and a
	    	  // flipped part takes its source x mirrored across the image width from the header.
	    	  g.setClip(sx, sy, w, h);
		      if (flipY == 1) 
			      x = header[HEADER_WIDTH] - x - w;
          }
	      
	      
	      drawPart(g, in, sx, sy, x, y, flipY == 1);
	    }
	  }catch (Exception e) {
	    System.out.println("ANU: ERROR IN RENDERING" + e);
	  }
	}
  
  void drawPart(Graphics g, Image in, int x, int y, int cx, int cy, boolean flipY) {
	  if (flipY)
		  g.drawImage(in, x-cx, y-cy, Graphics.LEFT|Graphics.TOP);
	  else
		  g.drawImage(in, x-cx, y-cy, Graphics.LEFT|Graphics.TOP);
  }

  
  public void setX(int x) {
    state[STATE_X] = x;
  }

  public int getX() {
    return state[STATE_X];
  }
  
  public void setY(int y) {
    state[STATE_Y] = y;
  }

  public int getY() {
    return state[STATE_Y];
  }
  
  private void setFrameIndex(int i) {
    state[STATE_FRAME_INDEX] = i;
  }
  
  private int getFrameIndex() {
    return state[STATE_FRAME_INDEX];
  }
  
  private void setFrameCount(int c) {
    state[STATE_FRAME_COUNT] = c;
  }
  
  private int getFrameCount() {
    return state[STATE_FRAME_COUNT];
  }

  private void setCurrentFrame(int f) {
    state[STATE_FRAME] = f;
  }
  
  public int getCurrentFrame() {
    return state[STATE_FRAME];
  }
  
  private void setFrameLength(int l) {
    state[STATE_FRAME_LENGTH] = l;
  }

  public int getFrameLength() {
    return state[STATE_FRAME_LENGTH];
  }
  
  public void setEnabled(boolean enabled) {
    state[STATE_ENABLED] = enabled ? 1 : 0;
  }

  public boolean isEnabled() {
    return state[STATE_ENABLED] == 1;
  }

  private void setAnimationIndex(int animation) {
    state[STATE_ANIMATION] = animation;
  }
  
  public int getAnimation() {
    return state[STATE_ANIMATION];
  }
  
  private void setRange(int start, int end) {
    state[STATE_RANGE_START] = start;
    state[STATE_RANGE_END] = end;
  }
  
  private int getRangeStart() {
    return state[STATE_RANGE_START];
  }
  
  private int getRangeEnd() {
    return state[STATE_RANGE_END];
  }

  private int getOffsetX(){ 
    int i = getRangeStart();
    return itemData[i+ITEM_OFFSET_X];
  }
  
  private int getOffsetY(){ 
	    int i = getRangeStart();
	    return itemData[i+ITEM_OFFSET_Y];
	  }
  
}
