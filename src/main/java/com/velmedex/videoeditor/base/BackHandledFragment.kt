/*
 * Supplies an open Fragment base class that hands every back press to
 * BackHandlerHelper.handleBackPress, passing the fragment itself and returning its Boolean.
 */
package com.velmedex.videoeditor.base

import android.support.v4.app.Fragment
import com.velmedex.baselib.base.BackHandlerHelper

/**
 * description：Fragment返回Frament的基类
 */
open class BackHandledFragment : Fragment(), FragmentBackHandler {

    override fun onBackPressed(): Boolean {
        return BackHandlerHelper.handleBackPress(this)
    }
}
