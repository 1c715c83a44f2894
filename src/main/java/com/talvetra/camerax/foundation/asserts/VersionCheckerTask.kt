/*
 * Compares a version number with the one last stored under name. When it is higher, the task
 * deletes that name's resource directory and stores the new number. execute changes the same
 * checkerResult object that getResult returns.
 */
package com.talvetra.camerax.foundation.asserts

import com.talvetra.camerax.LogTags
import com.talvetra.camerax.foundation.statemachine.AbsTask
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.FileUtils
import com.talvetra.mdlog.MDLog

class VersionCheckerTask(
    var type: Int,
    var name: String,
    var version: Int
) : AbsTask<VersionCheckerResult>() {

    var checkerResult = VersionCheckerResult()

    override fun getResult(): VersionCheckerResult? {
        return checkerResult
    }

    override fun execute(): VersionCheckerResult {
        super.execute()

        var currVersion = -1
        try {
            currVersion = UserPreference.getInt(name, -1)
        } catch (e: Exception) {
            UserPreference.remove(name)
            MDLog.printErrStackTrace(LogTags.resourceTag, e)
        }

        checkerResult.updated = false

        // a newer version invalidates the cached resources of this type
        if (version > currVersion) {
            // For example, a stored 2 with version 3 wipes the directory and stores 3. Version 2
            // leaves both untouched and does not move the state machine.
            FileUtils.deletePath(ResourceFetchTaskFactory.getDir(type, name))

            UserPreference.setInt(name, version)

            checkerResult.updated = true

            stateMachine.moveTo(AbsTask.TaskState.SUCCEED)

            notifyComplete()
        }

        checkerResult.finished = true

        return checkerResult
    }

    override fun abort(): Boolean {
        return false
    }

    override fun destroy() {
    }

    override fun getProgress(): Float {
        return 0f
    }
}
