/*
 * Robolectric tests for single-purpose helpers: a config key builder, a chain of nodes linked to
 * their parents, a callback runnable, a JSON request task that type-checks its fields, a bridge
 * task with a fixed type, a URI load callback, an ad view holder and a text sanitizer. Each test
 * creates its own objects.
 */
package app.core

import android.net.Uri
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONArray
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmallPiecesTest {
    @Test
    fun tncConfigKeyNamesThePlatform() {
        assertEquals("adnet_tnc_config_csj", TncConfigUtils.tncConfigKey("csj"))
        // A null platform is written into the key as the text "null".
        assertEquals("adnet_tnc_config_null", TncConfigUtils.tncConfigKey(null))
    }

    @Test
    fun chainNodesLinkEachChildToItsParent() {
        assertNull(ChainNode.ROOT.parent)
        val scoped = ChainNode.ROOT.withScope(1, 2)
        val buffered = scoped.withBuffer(3, 4)
        // withScope and withBuffer return new nodes of their own types, and each new node's parent
        // is the node it was called on.
        assertTrue(scoped is ScopedNode && buffered is BufferedNode)
        assertSame(ChainNode.ROOT, scoped.parent)
        assertSame(scoped, buffered.parent)
    }

    @Test
    fun callbackRunnableCallsItsCallbackOnce() {
        var calls = 0
        CallbackRunnable(Dispatcher()) { calls++ }.run()
        // A null callback makes run do nothing.
        CallbackRunnable(Dispatcher(), null).run()
        assertEquals(1, calls)
    }

    @Test
    fun jsonRequestTaskHandsOnlyWellTypedValuesToProcessAndFallsBackOnBadJson() {
        var received: JsonRequestTask.RequestParams? = null
        var fellBack = 0
        val task = object : JsonRequestTask(RequestTaskContext(), fake()) {
            override fun process(params: JsonRequestTask.RequestParams, message: RequestMessage) { received = params }
            override fun handleFallback(cachedResult: CachedResult) { fellBack++ }
        }
        // A params value that is not an object becomes null, while the urls array passes through.
        task.dispatch(RequestMessage("""{"urls":["u"],"params":"not an object"}"""))
        assertEquals(JSONArray(listOf("u")).toString(), received!!.urls.toString())
        assertNull(received!!.params)
        received = null
        // Text that is not JSON skips process and triggers the fallback once.
        task.dispatch(RequestMessage("not json"))
        assertEquals(listOf(1, null), listOf(fellBack, received))
    }

    @Test
    fun timedBridgeTaskAlwaysPassesTheDefaultType() {
        val task = TimedBridgeTask(1, String::class.java, "n", "t", 9)
        // type is TaskTypes.DEFAULT whatever class is passed, and the last argument goes to
        // taskType.
        assertEquals(TaskTypes.DEFAULT, task.type)
        assertEquals(listOf(1, "n", "t", 9), listOf(task.priority, task.name, task.tag, task.taskType))
    }

    @Test
    fun uriLoadCallbackSetsOrClearsTheOwnersUri() {
        val owner = ResourceHost()
        val uri = Uri.parse("file:///a.png")
        UriLoadCallback(owner, uri).onSuccess()
        assertSame(uri, owner.resultUri)
        // A failure clears the URI that the earlier success set.
        UriLoadCallback(owner, uri).onFailure("gone")
        assertNull(owner.resultUri)
    }

    @Test
    fun adViewHolderAttachesOnlyWhenReadyAndReleases() {
        var ready = false
        val holder = object : AdViewHolder() {
            override fun getType() = 1
            override fun isReady() = ready
            override fun refresh() {}
            override fun getId() = "card"
        }
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        // attachTo refuses while isReady is false, and once it succeeds it keeps the container
        // until release drops it.
        assertFalse(holder.attachTo(container))
        ready = true
        assertTrue(holder.attachTo(container))
        assertSame(container, holder.container)
        holder.release()
        assertNull(holder.container)
    }

    @Test
    fun sanitizerDropsControlCharacters() {
        // The NUL and the trailing newline are removed, and the space stays.
        assertEquals("ab c", Sanitizer().transform("a\u0000b c\n"))
    }
}
