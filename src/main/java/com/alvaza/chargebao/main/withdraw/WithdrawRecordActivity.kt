/*
 * Lists withdraw records in a RecyclerView with pull-to-refresh and load-more, both fed by
 * WithdrawManager. The refresh and load-more handlers only send requests. Results come back
 * through the WithdrawCallback registered here, and its isRefresh flag decides how the adapter
 * takes the list and which spinner stops. The first page is requested at the end of onCreate,
 * after the listener is registered, so its reply is not missed.
 */
package com.alvaza.chargebao.main.withdraw

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseActivity
import app.core.LoadMoreListener
import app.core.RefreshContainer
import app.core.RefreshListener
import app.core.ServiceFactory
import app.core.WithdrawCallback
import app.core.WithdrawManager
import app.core.WithdrawRecordAdapter
import com.alvaza.chargebao.R
import com.alvaza.chargebao.bean.WithdrawRecordBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WithdrawRecordActivity : BaseActivity(com.alvaza.chargepal.R.layout.activity_withdraw_record){

    /**
     * Built lazily on first access, which happens when it is attached to the RecyclerView in
     * onCreate.
     */
    private val adapter: WithdrawRecordAdapter by lazy { WithdrawRecordAdapter() }

    private val presenter = ServiceFactory.getInstance().getService(WithdrawManager::class.java)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourcesCompat.getColor(resources, com.alvaza.chargepal.R.color.blueMain, null)

        val recycleView = findViewById<RecyclerView>(R.id.recycle_view)
        recycleView.adapter = adapter
        recycleView.layoutManager = LinearLayoutManager(this)

        presenter.addListener(this, object : WithdrawCallback {
            override fun onWithdrawRecordList(list: List<WithdrawRecordBean>?, isRefresh: Boolean) {
                super.onWithdrawRecordList(list, isRefresh)
                // A refresh reply goes to addRecords and ends the pull spinner. A load-more reply
                // goes to addRecordsSilently and ends the footer spinner. A null list is passed to
                // the adapter unchanged.
                if (isRefresh){
                    adapter.addRecords(list)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else{
                    adapter.addRecordsSilently(list)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
        })

        // Load-more is switched on here, before its listener is attached.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : RefreshListener {
            override fun onRefresh(refreshLayout: RefreshContainer) {
                presenter.refreshWithdrawRecords()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshContainer) {
                presenter.loadMoreWithdrawRecords()
            }
        })

        presenter.refreshWithdrawRecords()
    }

}
