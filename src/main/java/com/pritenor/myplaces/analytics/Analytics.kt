/*
 * Thin wrappers that log a named count event and the current screen name to Firebase Analytics.
 */
package com.pritenor.myplaces.analytics

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

fun trackFavoriteCount(context: Context, name: String, count: Int) =
    FirebaseAnalytics.getInstance(context).logEvent(name, bundleOf("value" to count))

/**
 * Both require calls throw unless the fragment is attached.
 */
fun trackScreen(fragment: Fragment, name: String) =
    FirebaseAnalytics.getInstance(fragment.requireContext()).setCurrentScreen(fragment.requireActivity(), name, null)
