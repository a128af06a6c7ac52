// Stand-in for ZBar's scan result (me.dm7.barcodescanner:zbar, whose native decoder cannot load on
// the JVM): the decoded text.
package me.dm7.barcodescanner.zbar

/**
 * Carries no barcode format.
 */
class Result(val contents: String)
