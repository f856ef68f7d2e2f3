/*
 * Loads an animation resource into flat short arrays that AnimationPlayer copies by reference.
 * These arrays hold rectangles in the source image, per-animation frame ranges, per-frame start
 * and end positions, and item data with each frame's header and parts. The constructor reads the
 * stream in one fixed order and assigns the arrays only after the whole read succeeds, so on any
 * failure every field stays null. readGrid separately loads a row-major table of shorts.
 */
package app.anim;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class AnimationData implements AnimationConstants {
	
	short frameRects[], frameRanges[], frameOffsets[], itemData[], header[];
	Image images[];

	AnimationData() {
	}

	public AnimationData(String s, Image image, boolean multiImage) {
		try {
			DataInputStream f = new DataInputStream(getClass()
					.getResourceAsStream(s));
			// Each rectangle is four shorts x, y, w, h, stored from index i*4.
			short frameRectCount = f.readShort();
			
			short aframeRects[] = new short[frameRectCount * 4];
			for (int i = 0; i < frameRectCount; i++) {
				short x = f.readShort();
				short y = f.readShort();
				short w = f.readShort();
				short h = f.readShort();
				
				aframeRects[i * 4 + 0] = x;
				aframeRects[i * 4 + 1] = y;
				aframeRects[i * 4 + 2] = w;
				aframeRects[i * 4 + 3] = h;
			}

			byte animationCount = f.readByte();
			
			// Each animation is a pair of shorts, its first and last frame number, both inclusive
			// as AnimationPlayer.setAnimation uses them.
			short apairs[] = new short[2 * animationCount];
			for (int i = 0; i < animationCount; i++) {
				apairs[2 * i + 0] = f.readShort();
				apairs[2 * i + 1] = f.readShort();
			}

			short frames = f.readShort();
			short parts = f.readShort();
			
			// Two entries per frame: the position in aitemData where its header starts and the
			// position of its last value, inclusive.
			short aitemIndex[] = new short[frames * 2];
			// each frame: 7 header values, then 4 values per part
			short aitemData[] = new short[ITEM_HEADER_SIZE * frames + 4 * parts];
			short d = 0;
			for (int i = 0; i < frames; i++) {
				// Part count for this frame; readByte is signed, so values above 127 read as
				// negative and no parts are read.
				short c = (short) f.readByte();
				
				short x2 = f.readShort();
				short y2 = f.readShort();
				short frameCount = (short) f.readByte();
				short s1 = f.readShort();
				short s2 = f.readShort();
				short s3 = f.readShort();
				short s4 = f.readShort();
				aitemIndex[2 * i] = d;
				aitemData[d++] = x2;
				aitemData[d++] = y2;
				aitemData[d++] = frameCount;
				aitemData[d++] = s1;
				aitemData[d++] = s2;
				aitemData[d++] = s3;
				aitemData[d++] = s4;
				for (int j = 0; j < c; j++) {
					short x = f.readShort();
					short y = (short) f.readByte();
					short w = f.readShort();
					short h = f.readShort();
					
					aitemData[d++] = x;
					aitemData[d++] = y;
					aitemData[d++] = w;
					aitemData[d++] = h;
				}
				// The end index is inclusive: a frame starting at 0 with two parts fills 0..14, so
				// 14 is stored.
				aitemIndex[2*i+1] = (short)(d-1);
			}

			short aheader[] = new short[2];
			aheader[HEADER_WIDTH] = f.readShort();
			aheader[HEADER_MULTI_IMAGE] = multiImage ? (short) 1 : (short) 0;

			f.close();
			frameRanges = apairs;
			frameOffsets = aitemIndex;
			itemData = aitemData;
			frameRects = aframeRects;
			header = aheader;
			initImages(multiImage, image);
		} catch (Exception e) {
			System.out.println("err in reading anu file" + e);
		}
	}

	private void initImages(boolean multiImage, Image image) {
		if (multiImage) {
			images = new Image[frameRects.length / 4];
			for (int i = 0; i < images.length; i++) {
				short x = frameRects[i * 4 + 0];
				short y = frameRects[i * 4 + 1];
				short w = frameRects[i * 4 + 2];
				short h = frameRects[i * 4 + 3];
			}

		} else {
			images = new Image[1];
			images[0] = image;
		}
	}
	
	public static short[][] readGrid(String s) throws Exception {
		DataInputStream f = new DataInputStream(new String().getClass().getResourceAsStream(s));
		try {
			short rows = f.readShort();
			short cols = f.readShort();

			short[][] data = new short[rows][cols];

			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++)
					data[i][j] = f.readShort();

			return data;
		} finally {
			f.close();
		}
	}
}
