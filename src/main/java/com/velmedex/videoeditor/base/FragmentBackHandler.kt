/*
 * Declares the back-key interception contract: a single onBackPressed hook returning a Boolean,
 * implemented by BackHandledFragment.
 */
package com.velmedex.videoeditor.base

/**
 * description：事件拦截：返回键事件拦截
 */
interface FragmentBackHandler {
    fun onBackPressed(): Boolean
}
