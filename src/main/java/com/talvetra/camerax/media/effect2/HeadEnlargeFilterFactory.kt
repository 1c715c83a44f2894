/*
 * Supplies a fresh HeadEnlargeGroupFilter each time this factory object is invoked.
 */
package com.talvetra.camerax.media.effect2

import com.talvetra.camerax.media.filter.effect.hand.HeadEnlargeGroupFilter

internal object HeadEnlargeFilterFactory : () -> HeadEnlargeGroupFilter {
    override fun invoke(): HeadEnlargeGroupFilter = HeadEnlargeGroupFilter()
}
