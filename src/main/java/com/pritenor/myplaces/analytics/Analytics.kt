package com.pritenor.myplaces.analytics

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

fun trackFavoriteCount(context: Context, name: String, count: Int) =
    FirebaseAnalytics.getInstance(context).logEvent(name, Bundle().apply { putInt("value", count) })

fun trackScreen(fragment: Fragment, name: String) =
    FirebaseAnalytics.getInstance(fragment.requireContext()).setCurrentScreen(fragment.requireActivity(), name, null)
