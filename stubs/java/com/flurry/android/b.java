// Stand-in for the Flurry SDK's obfuscated internal class b: the common base of the small records
// aj and a_2 in this package. It has no members of its own.
package com.flurry.android;

class b {
}
