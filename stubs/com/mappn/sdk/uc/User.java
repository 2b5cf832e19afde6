// Stand-in for the payment SDK's User (com.mappn.sdk); not the real SDK. Used only as a type.
package com.mappn.sdk.uc;

public class User {
}
