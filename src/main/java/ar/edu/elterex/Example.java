/*
 * Command-line demo: the first two args name the sending and receiving modules. Each further arg
 * is published as a STRING message to the receiving module's queue, and a consumer on that queue
 * prints each message's app id, type and body.
 */
package ar.edu.elterex;

import com.rabbitmq.client.Connection;

import java.nio.charset.StandardCharsets;

public class Example {

    public static void main(String[] args) throws Exception {
        Modules from = Modules.valueOf(args[0]);
        Modules to = Modules.valueOf(args[1]);
        Broker broker = new Broker();
        Connection connection = broker.startConnection();
        new Consumer((consumerTag, delivery) -> System.out.println(delivery.getProperties().getAppId() + " "
                + delivery.getProperties().getType() + " " + new String(delivery.getBody(), StandardCharsets.UTF_8)))
                .consume(connection, to);
        for (int i = 2; i < args.length; i++) {
            new Publisher().publish(connection, "", from, "", args[i], Types.STRING, to.name(), null, null);
        }
        // The one-second pause gives asynchronous deliveries time to print before the connection
        // closes.
        Thread.sleep(1000);
        broker.endConnection(connection);
    }
}
