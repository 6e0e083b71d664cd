// Stand-in for the ads SDK's native ad, which no registry here serves: it holds only the headline
// that the app shows.
package com.google.android.gms.ads.formats

class UnifiedNativeAd(val headline: String)
