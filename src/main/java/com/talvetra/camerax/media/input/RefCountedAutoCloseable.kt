package com.talvetra.camerax.media.input

/**
 * Simplifies closing an object owned by a parent object which also holds references to other shared objects.
 *
 *
 * The parent object constructs a [RefCountedAutoCloseable] for the closeable
 * then reads [andRetain] each time a new reference is needed.  When the parent is
 * closed, it should call [close] to release its original reference.  Then,
 * when all other retained references are released, the underlying closeable will be closed too.
 *
 *
 *
 * This class is thread-safe.
 *
 *
 */
class RefCountedAutoCloseable<T : AutoCloseable> constructor(obj: T?) : AutoCloseable {
    /**
     * refCount 0 means only the creator holds a reference; -1 means released.
     */
    private var mObject: T?

    private var refCount: Long = 0


    /**
     * Construct a new [RefCountedAutoCloseable].
     *
     *
     * The object starts with the single reference held by its creator.
     *
     *
     * @param obj the non-`null` object to reference count

     */
    init {
        // Null is rejected here, so close can dereference mObject with !!.
        if (obj == null)
            throw NullPointerException()
        mObject = obj
    }

    /**
     * Increment the reference count and return the wrapped object.
     *
     *
     * Each read MUST be matched with an outer [close] call.
     *
     *
     * @return the object, or `null` if the object has been released
     */
    val andRetain: T?
        @Synchronized get() {
            // Once released, nothing is counted and null is returned.
            if (refCount < 0) {
                return null
            }
            refCount++
            return mObject
        }

    /**
     * Get the wrapped object.
     *
     * @return the wrapped object, or `null` if the object has been released
     */
    @Synchronized
    fun get(): T? {
        // Does not retain, so another thread may release the object after this returns.
        return mObject
    }

    /**
     * Decrement the reference count and release the wrapped object if there are no other references held.
     *
     *
     * If the wrapped object is already released, then this method does nothing.
     *
     */
    @Synchronized
    override fun close() {
        if (refCount < 0) {
            // Already closed
            return
        }
        // Creator plus one retain gives 1; two closes go 1 to 0 to -1, and the last closes the
        // object.
        refCount--
        if (refCount < 0) {
            try {
                // Call close but it will actually only be released once all references are gone.
                mObject!!.close()
            } catch (e: Exception) {
                // The finally block still nulls mObject and the count stays -1, so later closes do
                // nothing.
                throw RuntimeException(e)
            } finally {
                // Force null so nobody can use this object again
                mObject = null
            }
        }
    }
}
