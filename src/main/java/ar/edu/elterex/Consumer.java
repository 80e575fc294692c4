/*
 * Subscribes a callback to the queue named after a module. The queue is declared first, so
 * consuming works even before any publisher has created it.
 */
package ar.edu.elterex;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

public class Consumer implements ConsumerInterface {

    private final CallbackInterface callback;

    public Consumer(CallbackInterface callback) {
        this.callback = callback;
    }

    @Override
    public void consume(Connection connection, Modules module) {
        try {
            Channel channel = connection.createChannel();
            channel.queueDeclare(module.name(), false, false, false, null);
            // With auto-ack on, each message counts as handled once it reaches the callback. The
            // channel is never closed here, so it lives as long as the connection.
            channel.basicConsume(module.name(), true, callback::callback, consumerTag -> { });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
