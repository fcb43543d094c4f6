// Stand-in for the Getui push SDK's GTCmdMessage (the SDK is not served): the result of a command such as setTag;
// with no push server, none arrive.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
