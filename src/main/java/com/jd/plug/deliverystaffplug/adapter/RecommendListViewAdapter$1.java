package com.jd.plug.deliverystaffplug.adapter;

/**
 * Empty class with only a package-private constructor.
 */
class RecommendListViewAdapter$1 {

    RecommendListViewAdapter$1() {
    }
}
