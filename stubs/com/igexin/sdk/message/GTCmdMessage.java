// Stand-in for the Getui push SDK's command result message (com.igexin.sdk), which no registry serves.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
