/*
 * Chat entry whose filled fields depend on which static factory built it. Each factory stamps a
 * numeric type code (3, 2, 5 or 6), and getType exposes it so callers can tell which fields hold
 * data.
 */
package com.renvinix.yaodongli.framework.entity;

import com.renvinix.yaodongli.framework.contract.DoctorInfoListener;

public class ChatMessage {

    private Medicine medicine;
    private Option card;
    private String text;
    private int type;
    private int quantity;
    private int position;
    private String content;
    private DoctorInfoListener product;

    public String getContent() {
		return content;
	}

	/**
	 * Private, so every instance goes through a factory and carries a type code.
	 */
	private ChatMessage() {

    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Type 3, with text and position set; content stays null.
     */
    public static final ChatMessage createFromTextAndPosition(String text, int position){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 3;
        chatMessage.text = text;
        chatMessage.position = position;
        return chatMessage;
    }

    /**
     * Type 2. The medicine must not be null, because its id is read at once.
     */
    public static final ChatMessage createFromMedicine(Medicine medicine,String text) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 2;
        chatMessage.medicine = medicine;
        chatMessage.quantity = medicine.getId();
		chatMessage.content = text;
        return chatMessage;
    }

    /**
     * Type 5; the same string is stored as both text and content.
     */
    public static final ChatMessage createFromText(String text) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 5;
        chatMessage.text = text;
		chatMessage.content = text;
        return chatMessage;
    }

    /**
     * Type 6; only the product field is set, and the text fields stay null.
     */
    public static final ChatMessage createFromProduct(DoctorInfoListener product){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.type = 6;
        chatMessage.product = product;
        return chatMessage;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public Option getCard() {
        return card;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public DoctorInfoListener getProduct(){
        return product;
    }
}
