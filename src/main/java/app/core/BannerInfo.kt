package app.core

/** A banner that a mini-app page asked for. */
class BannerInfo(val id: Int)
