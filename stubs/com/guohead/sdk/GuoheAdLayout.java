// Stand-in for the Guohe ad SDK's ad layout: the ad service is not rebuilt here. The game only
// declares a field of this type and never creates one.
package com.guohead.sdk;

public class GuoheAdLayout {
}
