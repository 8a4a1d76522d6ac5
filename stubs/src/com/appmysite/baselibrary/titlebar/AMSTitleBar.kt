// Stand-in for the maker's title bar (its library can't be had): the kinds of its left button.
package com.appmysite.baselibrary.titlebar

class AMSTitleBar {
    enum class LeftButtonType { NONE, BACK, MENU }
}
