/*
 * A RecyclerView adapter shows the task list, mixing title rows (type 99) with task rows that get
 * icons through Glide, a styled subtitle and a coin amount. Clicking a row routes by its type to a
 * cash alert, a jump URL, a wheel screen or a tool animation. For a tool task the click also
 * registers a block with toolManager, and that block later removes the row. Margins, backgrounds
 * and removal all compare positions in dataList against the size of toolManager's display task
 * list, so both must stay in step.
 */
package app.core

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.chargebao.bean.TaskBean
import com.alvaza.chargebao.main.alert.HomeTakeCashAlert
import com.alvaza.chargebao.main.anim.CompletePageActivity
import com.alvaza.chargebao.main.anim.CourseAnimActivity
import com.alvaza.chargebao.main.webview.BigWheelActivity
import com.alvaza.chargepal.R
import com.bumptech.glide.Glide
import kotlin.random.Random

// Task types: 1 jump url, 2 big wheel, 3 take cash, 11 clean, 12 boost, 13 battery, 14 cool, 99 title row.
class MissionAdapter(showType: Int = 1) : BaseListAdapter<TaskBean>() {

    /**
     * The service is fetched once per adapter, and its callback only reacts to failed results.
     */
    private val taskManager = ServiceFactory.getInstance().getService(EpManager::class.java).apply {
        setCallback(ToastCallback())
    }

    private val toolManager = ServiceFactory.getInstance().getService(ChargeManager::class.java)

    /**
     * Status updates are ignored, and a failed result shows its message as a toast.
     */
    private class ToastCallback : ResultListener {
        override fun onStatus(result: Int) = Unit
        override fun onResult(success: Boolean, message: String) {
            if (!success) {
                showToast(message)
            }
        }
    }

    // Maps a tool id (1 cool, 2 battery, 3 clean, 4 boost) to its task type.
    private fun toTaskType(it: Int): Int {
        // This is the inverse of the tool ids passed to CourseAnimActivity in the click handler;
        // for example, id 4 gives type 12. Any id other than 2, 3 or 4, including 1, gives 14.
        return when (it) {
            3 -> 11
            4 -> 12
            2 -> 13
            else -> 14
        }
    }

    /**
     * For tool types the type's string resource is formatted with sub_title, and that sub_title
     * text is then coloured inside it; for example, type 12 uses the booster text. Other types
     * show the raw sub_title, or empty text when it is null.
     */
    private fun buildSubtitle(data: TaskBean): SpannableString {
        if (data.type in listOf(11, 12, 13, 14)) {
            val context = ServiceFactory.getApplication()
            val taskRes = when (data.type) {
                11 -> R.string.text_clean_content
                12 -> R.string.text_booster_content
                13 -> R.string.text_battery_content
                else -> R.string.text_cool_content
            }
            val str = context.getString(taskRes, data.sub_title)
            val content = SpannableString(str)
            SpanUtils.setColor(
                content,
                data.sub_title.toString(),
                getColor2(R.color.color_main_clean_subtitle),
            )
            return content
        }
        return SpannableString(data.sub_title ?: "")
    }

    /**
     * Each tool type reads its own field from coin_config. A missing config or field falls back to
     * 200, so type 13 with no config gives "+200". A null type or any non-tool type uses the cool
     * value.
     */
    private fun buildCoinText(type: Int?): String {
        val coinConfig = toolManager.getToolTask()?.coin_config
        return when (type) {
            11 -> "+${coinConfig?.clean ?: 200}"
            12 -> "+${coinConfig?.boost ?: 200}"
            13 -> "+${coinConfig?.battery ?: 200}"
            else -> "+${coinConfig?.cool ?: 200}"
        }
    }

    /**
     * An empty list makes the target index -1, so no position matches.
     */
    private fun isLastPosition(position: Int): Boolean {
        return position == dataList.size - 1
    }

    class MissionViewHolder(view: View) : BaseViewHolder(view) {
        val binding = ItemMissionBinding.bind(view)
    }

    override fun createViewHolder(view: View): BaseViewHolder {
        return MissionViewHolder(view)
    }

    override fun getItemLayout(viewType: Int): Int = R.layout.item_mission


    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        holder as MissionViewHolder
        val data = getItem(position)

        val showTitle = data?.type == 99
        holder.binding.llTitle.setVisible(showTitle)
        holder.binding.llItem.setVisible(!showTitle)

        // This counts the rows that are not display tasks, and the row just before that count gets
        // a 14dp top margin. For example, 8 rows with 3 display tasks give 5, so position 4 gets
        // the margin.
        val rvWidth = dataList.size - toolManager.getTaskListForDisplay().size
        holder.itemView.updateLayoutParams<RecyclerView.LayoutParams> {
            leftMargin = dpToPx(14)
            rightMargin = dpToPx(14)
            topMargin = if (position == rvWidth - 1) dpToPx(14) else 0
            // Every margin is set on every bind, because recycled holders would otherwise keep the
            // values from an earlier row.
            bottomMargin = if (isLastPosition(position)) dpToPx(10) else 0
        }

        if (showTitle) {
            bindTitleRow(holder, data, position)
        } else {
            bindItem(holder, data, position)
        }
    }

    private fun bindTitleRow(holder: MissionViewHolder, data: TaskBean?, position: Int) {
        holder.itemView.setBackgroundResource(R.drawable.bg_item_battery_top)
        data?.title?.let { text ->
            holder.binding.tvName.text = text
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: MissionViewHolder, data: TaskBean?, position: Int) {
        // A null item returns without binding the task row.
        if (data == null) return

        // Tool types 11–14 use a local drawable icon, show ivTag and get button text without the
        // "+" prefix.
        val isHidden = data.type in listOf(
            11,
            12,
            13,
            14
        )

        // With 8 rows and 3 display tasks, positions 3 and 7 get the bottom-rounded background and
        // no divider. Every other row is reset to white with its divider shown.
        if (position == dataList.size - toolManager.getTaskListForDisplay().size - 2 || isLastPosition(position)) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_battery_bottom)
            holder.binding.viewDivider.hide()
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.binding.viewDivider.show()
        }

        if (isHidden) {
            Glide.with(holder.itemView)
                .load(
                    when (data.type) {
                        11 -> R.drawable.ic_main_list_clean
                        12 -> R.drawable.ic_main_list_boost
                        13 -> R.drawable.ic_main_list_battery
                        else -> R.drawable.ic_main_list_cool
                    }
                )
                .placeholder(R.drawable.ic_launcher)
                .into(holder.binding.ivIcon)
        } else {
            // Other types load icon_url remotely, showing the launcher icon while it loads.
            Glide.with(holder.itemView)
                .load(data.icon_url)
                .placeholder(R.drawable.ic_launcher)
                .into(holder.binding.ivIcon)
        }

        holder.binding.tvTitle.text = data.title ?: ""
        holder.binding.tvDesc.text = buildSubtitle(data)
        holder.binding.tvLabel.text = data.label ?: ""
        holder.binding.tvLabel.setVisibleOrGone(isTextNotEmpty(data.label))
        // A label that reads exactly "new" gets the yellow tag; any other label gets the red one.
        holder.binding.tvLabel.setBackgroundResource(
            if (holder.binding.tvLabel.text == "new") R.drawable.shape_tag_yellow else R.drawable.shape_tag_red
        )
        holder.binding.ivTag.setVisibleOrGone(isHidden)
        holder.binding.tvCoins.text = buildCoinText(data.type)
        holder.binding.tvButton.text = if (isHidden) data.button_txt ?: "" else "+${data.button_txt ?: ""}"

        // The click is tracked and counted before the context check, so a context that is not an
        // AppCompatActivity still counts the click but opens nothing. Types without a branch do
        // nothing.
        holder.binding.llItem.setOnClickListener { v ->
            v.trackClick()
            TaskStats.click(data.title)
            val activity = v.context as? AppCompatActivity ?: return@setOnClickListener
            when (data.type) {
                3 -> {
                    // Random.nextInt(40) gives 0–39, so the alert receives a value from 60 to 99.
                    HomeTakeCashAlert.start(activity, Random.nextInt(40) + 60)
                }

                1 -> {
                    taskManager.openJumpUrl(activity, data.jump_url)
                }

                2 -> {
                    BigWheelActivity.start(v.context, data.jump_url)
                }

                // Each tool branch starts the animation with the tool id that toTaskType maps back
                // to this row's type, then registers the row's removal.
                14 -> {
                    CompletePageActivity.source = "main"
                    CourseAnimActivity.start(activity, 1)
                    confirmRemoveTask(1, activity)
                    StatsReporter.report("cool")
                }

                13 -> {
                    CompletePageActivity.source = "main"
                    CourseAnimActivity.start(activity, 2)
                    confirmRemoveTask(2, activity)
                    StatsReporter.report("battery")
                }

                12 -> {
                    CompletePageActivity.source = "main"
                    CourseAnimActivity.start(activity, 4)
                    confirmRemoveTask(4, activity)
                    StatsReporter.report("boost")
                }

                11 -> {
                    CompletePageActivity.source = "main"
                    CourseAnimActivity.start(activity, 3)
                    confirmRemoveTask(3, activity)
                    StatsReporter.report("clean")
                }
            }
        }
    }


    /**
     * The block registered with toolManager is run by it later. If the cooling scene reports the
     * id as removable, the block removes the first row whose type matches; for example, id 3
     * removes the first type-11 row.
     */
    private fun confirmRemoveTask(taskType: Int, activity: AppCompatActivity) {

        toolManager.registerBlock(activity, activity, taskType) {
            val coolingScene = ServiceFactory.getInstance()
                .getService(CoolingScene::class.java)
            if (coolingScene.isRemovable(taskType)) {
                for (index in dataList.indices) {
                    if (dataList[index].type == toTaskType(taskType)) {
                        removeItem(index)
                        Logger.debug("treasure_ct", "removeData:$index")
                        // Only the title row is left besides the hidden tasks
                        if (dataList.size == 2 + toolManager.getTaskListForDisplay().size) {
                            // With 3 display tasks, this fires when 5 rows remain, and it removes
                            // whatever row sits at index 0.
                            removeItem(0)
                        }
                        // The loop stops after the first match, because the index range was taken
                        // before the removals shifted the list.
                        break
                    }
                }
            }
        }
    }
}
