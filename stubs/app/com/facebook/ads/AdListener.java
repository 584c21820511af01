// Stand-in for the Facebook Audience Network SDK (not rebuilt here): hears what an ad does.
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError error);

	// loaded
	void a(Ad ad);

	// clicked
	void b(Ad ad);

	// impression logged
	void c(Ad ad);
}
