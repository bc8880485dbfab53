// Stand-in for Facebook Audience Network's Ad (com.facebook.ads.Ad): what listeners are handed.
package com.facebook.ads;

public interface Ad {
}
