// Stand-in for a library message object handed to a controller (kind-selected dispatch).
package com.dalmeria.cattorrent.messages;

public class ResultMessage {
}
