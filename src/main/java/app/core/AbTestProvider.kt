package app.core

import kotlin.random.Random

/** The A/B test group this install falls in, one of 0..9, drawn once and kept. */
class AbTestProvider {
    fun getAbTestIndex(): Int {
        var index = PreferenceHelper.getInt("abtest_index", -1)
        if (index < 0) {
            index = Random.nextInt(10)
            PreferenceHelper.putInt("abtest_index", index)
        }
        return index
    }
}
