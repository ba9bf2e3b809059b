/*
 * Compares the app's first signing certificate, read through PackageManager as a hex character
 * string, with a fixed string. When the two differ, it finishes the given activity with no exit
 * animation. checkAndExit must be called first, since it stores the activity that the other
 * methods use; calling finishIfInvalid before it would dereference a null activity. On a mismatch,
 * checkAndExit also calls TransitionHelper.setTransitionEnabled(true) and clears the given
 * handler.
 */
package app.ui.savedvideos;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;

import app.media.util.TransitionHelper;

public class SignatureChecker{

    /**
     * Set only by checkAndExit.
     */
    Activity activity;

    /**
     * The argument is not stored or read.
     */
    public  SignatureChecker(int returnDefaultOrFull){
    }

    /**
     * Only the first entry of the signatures array is checked. Signature.toCharsString gives the
     * certificate bytes as hex, and the comparison is exact string equality. A package that cannot
     * be found yields false.
     */
    private boolean isSignatureValid() {
        try {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];

            String trustedSignatureHex = "308205863082036ea00302010202144d4c670a381e8f9df1f5c4f02f4c9476d2632ff1300d06092a864886f70d01010b05003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3138313032363138303833315a170d3438313032363138303833315a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820222300d06092a864886f70d01010105000382020f003082020a0282020100c41392179ba5889a10db0d311caa9ada058f69bca1e501088a653409ee144957ceeb3435138ba6d07b31d467f6a282379508b6b0b5cac15aa34d629feda02326877137c36d3d524e3733e9926584fa9a4ba7cfda1f3a6cab11d9c9048abcee83f2531eef91822b5a9f70c8b972c1ffc9adb8fd0c5124712c8958cbce330a97943144623a6ae379d55fa75294f199f06fd781baef764d7ca23dd9fc4e7d52af3ac6b4d5dc07f7c734e26ec359d0515277739572235948771b7015fca86a9c140b8505210e8f644592effda698b7e61e88d5599bbac33f03b1022bddcb981fda0f081d02550063a22b4d2f3d6d57bf4e66d71b5b380bb50efbd9d5d6933232dcc9d6361443e45398f1381d6bb34996e47764adcf4889266fd140404e8c75009b0d20a91f95f54a5d07edf1852a44b466ee872fc5590af0f341fde2d1a7f43a010954c83dd1347c9021e8e41af6a82b935ee75a75092f01d96b223e737f62fee24199866d97dfbf24c3060dbcbf596f36f40a888b73da53a3998202c11e0a469d44c331dbd8fda67d248f72b2c5d71f7fce2d4c0f3f44ae0e4b71029b8215ff87ae9896ee18d5c563c9b481b7f4ee8abd6a332cba79a63e556b403c50819a2a00c6bec37b43e5711bf3a5babd53783b009ebf9a5486b365e924bd2b2266249a8d02c71f9da9b1c62819c930042fb8626ea5b69da74e1a0ea4511d9015334fd2f0f50203010001a310300e300c0603551d13040530030101ff300d06092a864886f70d01010b050003820201002dee1e38d042aceb9d71b9fc4635cf05b86eb4645f07f38bdde7afa964e63f08c5b9218789cbd386bbd1ece4b73d975f7bfe3cdf52e8f20845308a6658b5928bd7dff391b2359cfcd038431d5227fce5caeaa9d7eba9e4dad0c58e5a7711eb285df383448285757585f22f1e37556ecd8138b8dd7f4b3b8fe57be853c3efa8e1d70c3390c7f7d42177bb0a93828d78a50f18a3610b2969fa073dbad69cc9396f8bb42bd9d0eb00219409164d66521ceac3630757f0a660b94c8f56b39ed2a0fd65b546eb16e5aed2aff4c76f2a7f3f5487f71165ab67c919b990a918ce371af25edef3472be9c01c43153b369df7115b4f4b3c14fe0b190eb2d10c0af17670970a06c23f956ff76c8ab3dc4687ada0cffdfc6889c527ba7b836cbdc1557734b4f551fa6d86a2ca6843451dcd1b1560d4551e877dc869a87b6c5b2ea03872cc5d60895242fd97c42e7bdb3cb18a3a68fba8b46059173331d5df87508f0014f9479912356c42fc7dbbc6ed9311e7e3601641b4fc15deb442043495273ca73ec2600ec540bb8a907e73087b0511bec6f7662cd7b566b83e532ebd7bcf9f4af2cd916a438504b93ee246ea3b02b5b160ddaf686a908c8e1f815b241adec355405ca714cfab3f1554ac8d65ac9858471094836fbb783c9fc5b275c0146ee8c63d9fdc8cf4f94e72354ff273e2df5332455cfe24cb0afcccedeb9b78637f16706cae23";

            String receivedSignatureHex = signature.toCharsString();

            // Compare the hexadecimal string representation with the trusted string
            return receivedSignatureHex.equals(trustedSignatureHex);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false on both paths, so callers see the outcome only through the finished activity
     * and the cleared handler.
     */
    public  boolean checkAndExit(Activity act, Handler handler) {
        activity = act;
        if (!finishIfInvalid()) {
            TransitionHelper.setTransitionEnabled(true);
            // Remove all callbacks and messages to stop further execution
            handler.removeCallbacksAndMessages(null);
            return false;
        }
        return false;
    }

    /**
     * Returns true when the signature matches. On a mismatch, overridePendingTransition(0, 0) is
     * called right after finish so the closing activity has no animation.
     */
    public  boolean finishIfInvalid() {
        if (!isSignatureValid()) {
            activity.finish(); // Close the activity
            activity.overridePendingTransition(0, 0); // Remove transition animations
            return false;
        } else {
            return true;
        }
    }

}
