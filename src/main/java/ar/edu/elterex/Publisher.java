/*
 * Sends one message to a destination queue, either directly through the default exchange or
 * through a named direct exchange bound with the routing key. The sending module and the type
 * travel as AMQP app id and type properties.
 */
package ar.edu.elterex;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

import java.nio.charset.StandardCharsets;

public class Publisher implements PublisherInterface {

    @Override
    public void publish(Connection connection, String exchange, Modules method, String routingKey, String body, Types type, String destination, String correlationId, String replyTo) {
        // Try-with-resources closes the per-call channel after every publish.
        try (Channel channel = connection.createChannel()) {
            channel.queueDeclare(destination, false, false, false, null);
            // With an empty exchange name the default exchange routes by queue name, so the key is
            // the destination itself. For example, exchange "" with destination "USUARIO"
            // publishes with key "USUARIO".
            String key = destination;
            if (!exchange.isEmpty()) {
                channel.exchangeDeclare(exchange, BuiltinExchangeType.DIRECT);
                channel.queueBind(destination, exchange, routingKey);
                key = routingKey;
            }
            AMQP.BasicProperties properties = new AMQP.BasicProperties.Builder().appId(method.name())
                    .type(type.name()).correlationId(correlationId).replyTo(replyTo).build();
            channel.basicPublish(exchange, key, properties, body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
