package app.core

/** Which ad a slot shows: its type ("native_banner", "fox_wall2"), its id and its report key. */
class AdSpec(val type: String, val adId: String, val reportKey: String)
