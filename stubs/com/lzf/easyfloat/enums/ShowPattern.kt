// Replacement for EasyFloat's ShowPattern, written for this project from FloatCenter's calls:
// where a float shows. The builder only stores it; a float always belongs to its activity.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    CURRENT_ACTIVITY
}
