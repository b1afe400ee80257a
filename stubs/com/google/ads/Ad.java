// Stand-in for the ads SDK, which can't be had here: an ad that loads and reports to its listener.
package com.google.ads;

public interface Ad {
}
