// Stand-in for the ads SDK's native ad (no registry here serves it): its headline.
package com.google.android.gms.ads.formats

/**
 * The real class is abstract; only the SDK creates it.
 */
class UnifiedNativeAd(val headline: String)
