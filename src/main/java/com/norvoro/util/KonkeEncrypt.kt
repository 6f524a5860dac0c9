/*
 * Gives Kotlin access to native routines that encrypt, decrypt and package protocol data. The
 * object loads its native library when first used, before any external call runs.
 */
package com.norvoro.util

/**
 * 各种底层协议的加密、解密方法
 */
object KonkeEncrypt{
    private const val SO_NAME:String = "KonkeEncrypt"
    init {
        // If the library cannot be found, UnsatisfiedLinkError is thrown on first access.
        System.loadLibrary(SO_NAME)
    }
    external fun encryptData(devMac : String, devPassword : String, encryptType : String, encodeStr : String, nLen : Int) : ByteArray
    external fun encryptCmdString(devMac: String, devPasswd: String, encryptType : String, encodeStr: String, nLen: Int) : String
    external fun decryptData(devMac: String, devPassword: String, decryptType: String, data : ByteArray, nLen: Int) : ByteArray
    external fun decryptCmdString(devMac: String, devPassword: String, encryptType : String, decodeStr: String, nLen: Int) : String
    external fun decodeRecvData(data : ByteArray, nLen : Int) : ByteArray
    external fun packageHeartData(time : String) : ByteArray
    external fun packageSmartConfigData(ssid: String, password: String, timezone: Int, devType: Int, isLongPackage: Boolean) : IntArray
}
