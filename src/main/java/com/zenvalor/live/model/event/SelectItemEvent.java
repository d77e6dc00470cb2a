/*
 * Class with no fields or methods; only its type carries meaning.
 */
package com.zenvalor.live.model.event;

public class SelectItemEvent {
}
