/*
 * Index constants for the per-player int state array, the per-frame header inside item data, and
 * the two-entry animation file header.
 */
package app.anim;

interface AnimationConstants {
  int 
  STATE_ANIMATION = 0,
  STATE_FRAME = 1,
  STATE_FRAME_LENGTH = 2,
  STATE_FRAME_INDEX = 3,
  STATE_FRAME_COUNT = 4,
  STATE_X = 5,
  STATE_Y = 6,
  STATE_RANGE_START = 7,
  STATE_RANGE_END = 8,
  STATE_ENABLED = 9,
  STATE_SIZE = 10;

   
  int
  ITEM_OFFSET_X = 0,
  ITEM_OFFSET_Y = 1,
  ITEM_FRAME_COUNT = 2,
  ITEM_BOX_X = 3,
  ITEM_BOX_Y = 4,
  ITEM_BOX_W = 5,
  ITEM_BOX_H = 6,
  ITEM_HEADER_SIZE = 7;

  int
  HEADER_WIDTH = 0,
  HEADER_MULTI_IMAGE = 1;
}
