package app.core

import androidx.recyclerview.widget.DefaultItemAnimator

/** The task list's animator: a removed task fades out while the rows below move up. */
class TaskItemAnimator : DefaultItemAnimator()
