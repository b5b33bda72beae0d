// Stand-in for Google Mobile Ads (an ad service, not served here): only names the AdMob network
// whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
