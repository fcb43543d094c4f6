// Stand-in for the Getui push SDK's GTTransmitMessage (the SDK is not served): a pass-through message; with no push
// server, none arrive.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
