/*
 * Left and bottom are -1, right and top are 1, and center is 0.
 */
package com.galdavik;

/**
 * 位置描述
 */
public @interface Position {

    int DEFAULT_X = -1;
    int LEFT = -1;
    int RIGHT = 1;

    int DEFAULT_y = 1;
    int TOP = 1;
    int BOTTOM = -1;

    int CENTER = 0;

}
