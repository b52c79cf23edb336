// Stand-in for the Facebook Audience Network SDK (not served): the common type of every ad the listeners report.
package com.facebook.ads;

public interface Ad {
}
