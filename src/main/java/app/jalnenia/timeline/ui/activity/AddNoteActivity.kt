/*
 * Lets the user write or edit a text note tied to one timeline and stamp it with a minute between
 * that timeline's start and end. initView reads the note, the timeline id and the time bounds from
 * the intent. initData then fills the editor and, in a coroutine on scope, picks the note's
 * default time. Tapping the time opens a picker that is built on first use and only accepts times
 * inside the bounds. Pressing back saves, creates or deletes the note before the activity
 * finishes, and onDestroy cancels any coroutine still running.
 */
package app.jalnenia.timeline.ui.activity

import app.jalnenia.timeline.R
import app.jalnenia.timeline.base.BaseActivity
import app.jalnenia.timeline.bean.Note
import app.jalnenia.timeline.repository.NoteRepository
import app.jalnenia.timeline.repository.TimelineRepository
import app.jalnenia.timeline.utils.Analytics
import app.jalnenia.timeline.utils.ThemeUtils
import app.jalnenia.timeline.utils.TimeFormatter
import app.jalnenia.timeline.utils.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_add_note.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.UUID

class AddNoteActivity : BaseActivity() {

    /**
     * startTime and endTime are the timeline's bounds in epoch milliseconds; 0 means the extra was
     * missing.
     */
    var startTime: Long = 0
        private set
    var endTime: Long = 0
        private set
    /**
     * The note's chosen moment: set asynchronously in initData, changed by the picker only within
     * the bounds, and written to the note on back.
     */
    var time: Long = 0
    var timelineId: String = ""
        private set

    var note: Note? = null
    private var scope = MainScope()

    override fun getLayoutId(): Int {
        return R.layout.activity_add_note
    }

    override fun initView() {
        // Null means a new note is being written; a note that is passed in is edited in place.
        note = intent.getSerializableExtra("note") as Note?
        timelineId = intent.getStringExtra("timelineId")
        startTime = intent.getLongExtra("startTime", 0)
        endTime = intent.getLongExtra("endTime", 0)
    }

    override fun initListeners() {
    }

    override fun initData() {
        // 21 = SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_ALWAYS_VISIBLE
        ImmersionBar.with(this).keyboardEnable(true, 21).init()

        toolBar.setNavigationOnClickListener {
            onBackPressed()
        }

        note?.let {
            noteEditView.setText(it.content)
            noteEditView.setSelection(it.content.length)
        }
        noteEditView.requestFocus()
        noteEditView.showKeyboard(this)

        timeTextView.setOnClickListener {
            // Compares whole minutes, so a start of 10:00:05 and an end of 10:00:50 both give the
            // same minute, leave no range to pick from and show a toast instead.
            if (startTime / 1000 / 60 == endTime / 1000 / 60) {
                ToastUtils.show(getString(R.string.time_cannot_modify))
            } else {
                noteEditView.hideKeyboard(this)
                showTimePicker()
            }
        }

        scope.launch {
            // Without a stored note time, default to the end time for today's latest timeline, otherwise to the start time
            time = note?.takeIf { it.time != 0L }?.time
                    ?: TimelineRepository.getLatestTimeline().let { timeline ->
                        if (TimeFormatter.isSameDay(startTime, System.currentTimeMillis()) && timeline?.uuid == timelineId)
                            endTime
                        else
                            startTime
                    }

            // This is reached when the chosen bound was also 0, for example a new note whose
            // intent carried no start time.
            if (time == 0L) {
                time = System.currentTimeMillis()
            }
            updateTimeText()
        }
    }


    override fun onBackPressed() {
        // The save runs in the coroutine, and super.onBackPressed is called only after it, so the
        // activity finishes once the repository call returns.
        scope.launch {
            val content = noteEditView.text.trim().toString()
            // The chosen time is copied onto an existing note even when that note is about to be
            // deleted.
            note?.time = time
            val current = note
            if (current != null) {
                // Clearing an existing note's text deletes the note rather than saving it empty.
                if (content.isEmpty()) {
                    NoteRepository.delete(current)
                } else {
                    current.content = content
                    current.updateTime = System.currentTimeMillis()
                    NoteRepository.save(current)
                }
                Analytics.get(this@AddNoteActivity).logEvent("SAVE_NOTE")
            } else if (content.isNotEmpty()) {
                note = Note()
                note?.apply {
                    uuid = UUID.randomUUID().toString()
                    this.content = content
                    createTime = System.currentTimeMillis()
                    // createTime and updateTime start equal for a new note.
                    updateTime = createTime
                    time = this@AddNoteActivity.time
                    timelineId = this@AddNoteActivity.timelineId
                    NoteRepository.save(this)
                }
                Analytics.get(this@AddNoteActivity).logEvent("SAVE_NOTE")
            }

            noteEditView.hideKeyboard(this@AddNoteActivity)
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any coroutine still pending, such as the default-time lookup started in initData.
        scope.cancel()
    }

    fun updateTimeText() {
        timeTextView.text = getString(R.string.start_time_s, org.joda.time.b(time).a("HH:mm"))
    }

    /**
     * The picker keeps the range it was built with; only the selection is refreshed from time on
     * each opening.
     */
    fun showTimePicker() {
        val select = Calendar.getInstance()
        select.timeInMillis = time

        timePicker.setDate(select)
        timePicker.i()
    }

    /**
     * Built lazily, so the bounds and colours are read when the picker is first opened, after
     * initView has set startTime and endTime.
     */
    val timePicker by lazy {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()

        // A zero bound leaves that calendar at the moment the picker was built.
        if (startTime != 0L) {
            startDate.timeInMillis = startTime
        }
        if (endTime != 0L) {
            endDate.timeInMillis = endTime
        }
        selectedDate.timeInMillis = time

        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (date.time < startTime) {
                ToastUtils.show(getString(R.string.no_earlier_than_s, "${startDate.get(Calendar.HOUR_OF_DAY)}:${"%02d".format(startDate.get(Calendar.MINUTE))}"))
            } else if (date.time > endDate.timeInMillis) {
                ToastUtils.show(getString(R.string.no_later_than_s, "${endDate.get(Calendar.HOUR_OF_DAY)}:${"%02d".format(endDate.get(Calendar.MINUTE))}"))
            } else {
                time = date.time
                updateTimeText()
            }
        }).apply {
            // Shows only the hour and minute columns, so the date part of a selection comes from
            // the calendar passed in.
            this.setType(booleanArrayOf(false, false, false, true, true, false))
            this.c("")
            this.a(getString(R.string.cancel))
            this.b(getString(R.string.save))
            this.c(22)
            this.e(16)
            this.setRangDate(startDate, endDate)
            this.setDate(selectedDate)
            this.a(true)
            this.b(true)
            // Night mode is checked once, when the picker is built, so the picker keeps these
            // colours if the theme changes while this activity is open.
            this.d(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorLine_night else R.color.colorLine))
            this.b(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorTextMain_night else R.color.colorTextMain))
            this.f(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorTextMain_night else R.color.colorTextMain))
            this.g(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorTextMain_night else R.color.colorTextMain))
            this.h(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorTextMain_night else R.color.colorTextMain))
            this.i(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorBgSecond_night else R.color.colorBgSecond))
            this.a(resources.getColor(if (ThemeUtils.isNightMode(this@AddNoteActivity)) R.color.colorBgSecond_night else R.color.colorBgSecond))
            this.setLabel("", "", "", "", "", "")
            this.c(true)
        }.build()
    }

}
