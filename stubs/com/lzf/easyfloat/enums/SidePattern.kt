// Replacement for EasyFloat's SidePattern, written for this project from FloatCenter's calls:
// RESULT_SIDE snaps a dropped float to the nearer left/right edge, TOP puts the float at the top.
package com.lzf.easyfloat.enums

enum class SidePattern {
    DEFAULT, RESULT_SIDE, TOP
}
