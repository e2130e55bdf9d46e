// Stand-in for the Flurry SDK's obfuscated internal type ag: only the type of aj's field d.
package com.flurry.android;

class ag {
}
