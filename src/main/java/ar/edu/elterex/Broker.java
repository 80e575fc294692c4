/*
 * Opens the single localhost RabbitMQ connection that Consumer and Publisher open channels on, and
 * closes it once everything is done.
 */
package ar.edu.elterex;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

public class Broker implements BrokerInterface {

    @Override
    public Connection startConnection() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("localhost");
        return factory.newConnection();
    }

    @Override
    public void endConnection(Connection connection) {
        try {
            // If closing fails, the exception is printed and not thrown, so callers never see it.
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
