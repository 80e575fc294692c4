/*
 * Integration tests against a local broker. Every module's queue must receive exactly one message
 * by queue name and one through a named exchange. Consumer and Publisher must print, not throw,
 * failures on a closed connection.
 */
package ar.edu.elterex;

import static org.junit.Assert.*;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Connection;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ConsumerPublisherTest {

    @Test
    public void everyModuleReceivesThroughDefaultAndNamedExchange() throws Exception {
        Broker broker = new Broker();
        Connection connection = broker.startConnection();
        // A fresh correlation id lets the consumers ignore messages left in the queues by earlier
        // runs.
        String id = UUID.randomUUID().toString();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        Set<String> expected = new HashSet<>();
        for (Modules module : Modules.values()) {
            new Consumer((consumerTag, delivery) -> {
                AMQP.BasicProperties p = delivery.getProperties();
                if (id.equals(p.getCorrelationId())) {
                    received.add(module + " " + p.getAppId() + " " + p.getType() + " " + p.getReplyTo() + " "
                            + new String(delivery.getBody(), StandardCharsets.UTF_8));
                }
            }).consume(connection, module);
            Publisher publisher = new Publisher();
            // Default exchange: the app id is always USUARIO whatever the target, and the ñ checks
            // that UTF-8 survives the round trip.
            publisher.publish(connection, "", Modules.USUARIO, "", "hola ñ", Types.JSON, module.name(), id, "r");
            // Named exchange: for module USUARIO, key "key.USUARIO" is bound to queue USUARIO, so
            // the message lands in that same queue with the module as app id.
            publisher.publish(connection, "elterex.test", module, "key." + module, "chau", Types.ARRAY, module.name(), id, "r");
            expected.add(module + " USUARIO JSON r hola ñ");
            expected.add(module + " " + module + " ARRAY r chau");
        }
        Set<String> got = new HashSet<>();
        // One poll per expected entry; a timeout adds null, which makes the sets differ and fails
        // the assertion.
        for (int i = 0; i < expected.size(); i++) {
            got.add(received.poll(5, TimeUnit.SECONDS));
        }
        assertEquals(expected, got);
        // No further matching delivery may arrive, so each publish reaches its queue exactly once.
        assertNull(received.poll(200, TimeUnit.MILLISECONDS));
        broker.endConnection(connection);
    }

    @Test
    public void closedConnectionIsReportedNotThrown() throws Exception {
        Broker broker = new Broker();
        Connection connection = broker.startConnection();
        broker.endConnection(connection);
        // Both calls only print their exceptions, so the test passes as long as nothing is thrown.
        new Consumer((consumerTag, delivery) -> { }).consume(connection, Modules.USUARIO);
        new Publisher().publish(connection, "", Modules.USUARIO, "", "x", Types.STRING, "USUARIO", null, null);
    }
}
