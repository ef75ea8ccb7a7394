/*
 * Holds one card's number, value, grid indices and its own sprite, and keeps the sprite's
 * on-screen position in step with the stored position.
 */
package com.selmerex.connetpokimonat;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Card {
    public  int PosX;
    public  int PosY;
    private CCSprite texture;
    private CGPoint position;
    private int cardNum;
    public int value;

    // get card number
    public  int getCardNum(){
        return cardNum;
    }
    // get card texture
    public CCSprite getCCSprite(){
        return texture;
    }
    // set card number
    public void setCardNum(int _cardNum){
        cardNum = _cardNum;
    }
    // set card texture
    public void setTexture(CCSprite card){
        // Builds a new sprite from the given sprite's texture and region, so the card never holds
        // the caller's sprite, and a position stored earlier is not applied to it.
        texture = CCSprite.sprite(card.getTexture(), card.getTextureRect());
    }
    public Card getCardCopy(){
        // Only the number and a fresh sprite carry over; value, PosX, PosY and position start at
        // their defaults.
        Card cardtemp = new Card();
        cardtemp.setCardNum(cardNum);
        cardtemp.setTexture(texture);
        return cardtemp;
    }
    public CGPoint getPosition() {
        return position;
    }

    public void setPosition(CGPoint position) {
        this.position = position;
        if(texture != null){
            texture.setPosition(position);
        }
    }

    /**
     * Stops the card's actions and resets its color
     */
    public void stop(){
        // A texture must have been set first.
        texture.stopAllActions();
        texture.setColor(ccColor3B.ccWHITE);
    }
}
